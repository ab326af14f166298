/*
 * Decides which placement groups get a fetch budget and which ads and ad units may fill each
 * group. selectGroups turns preload policies and earlier Budget state into an ordered map of
 * budgets. For one budget, isProfileEligible filters ads and addUnits filters ConfigStore units
 * into a shared PriorityQueue of FetchCandidate. The usedUnits map links the two:
 * isProfileEligible records a pinned ad's unit against its group through markUsed, and
 * isUnitEligible then rejects that unit for the same group, so profile checks for a map must run
 * before addUnits uses it. The public config field is not set by the constructor and must be
 * assigned before any selection method runs.
 */
package com.elderix.sdk.download;

import com.elderix.sdk.config.AdContext;
import com.elderix.sdk.config.PreloadPolicy;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.context.ConfigStore;
import com.elderix.sdk.context.SdkEnvironment;
import com.elderix.sdk.cache.filter.AssetValidator;
import com.elderix.sdk.cache.filter.FrequencyCap;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.Budget;
import com.elderix.sdk.model.CreativeState;
import com.elderix.sdk.model.FetchCandidate;
import com.elderix.sdk.model.PrefetchOwner;
import com.elderix.sdk.model.asset.AssetType;
import com.elderix.sdk.config3.AdSourceState;
import com.elderix.sdk.util.FetchChecker;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.MediaFiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.PriorityQueue;

public final class UnitSelector
{
    /**
     * Only gates the Logger2 output; no filtering decision depends on it.
     */
    boolean debug = false;
    /**
     * Passed to computeScore both when scoring a candidate and when checking the minimum score.
     */
    double fillRate = 0.0;
    SdkConfig context = null;
    ConfigStore unitProvider = null;
    /**
     * Left null by the constructor, yet dereferenced by selectGroups, isProfileEligible, addUnits
     * and getTags, so it must be assigned first.
     */
    public SdkEnvironment config = null;
    private FrequencyCap frequencyCap = null;
    private TimestampComparator comparator = new TimestampComparator();

    public UnitSelector(boolean debug, SdkConfig context, FrequencyCap frequencyCap, ConfigStore unitProvider) {
        this.debug = debug;
        this.context = context;
        this.frequencyCap = frequencyCap;
        this.unitProvider = unitProvider;
    }

    /**
     * Builds one Budget per selected group, keyed by group name, for the type codes named in
     * getTypeName. It returns an empty map when budgets is null or the type is unknown. Because
     * entries are inserted as they are polled from the queue, the map's iteration order is the
     * comparator's order.
     */
    final LinkedHashMap<String, Budget> selectGroups(String group, ArrayList<Budget> budgets, int type) {
        LinkedHashMap<String, Budget> result = new LinkedHashMap<>();
        // The capacity of 1 is only a starting size, since the queue grows as budgets are added.
        PriorityQueue<Budget> queue = new PriorityQueue<>(1, this.comparator);
        boolean isDynamic = type == 0;
        HashSet<String> groups;
        if(budgets == null) {
            if(this.debug) {
                Logger2.warn("requested group is null");
            }

            return result;
        } else {
            // Types 0, 4 and 5 consider only the requested group, so a null group leaves the set
            // empty and yields an empty map. Types 1 and 2 take every group named in budgets, with
            // duplicates removed in first-seen order. Type 3 takes the environment's active ids.
            switch(type) {
            case 0:
            case 4:
            case 5:
                groups = new LinkedHashSet<>();
                if(group != null) {
                    groups.add(group);
                } else if(this.debug) {
                    Logger2.warn("use specify type [" + type + "] but group is null");
                }
                break;
            case 1:
            case 2:
                groups = new LinkedHashSet<>();
                Iterator<Budget> budgetIterator = budgets.iterator();

                while(budgetIterator.hasNext()) {
                    Budget existing = budgetIterator.next();
                    groups.add(existing.group);
                }
                break;
            case 3:
                groups = this.config.getActiveIds();
                break;
            default:
                if(this.debug) {
                    Logger2.warn("invalid select group type");
                }

                return result;
            }

            // these types always fetch at least one unit per group
            boolean ensureOne = type == 0 || type == 1 || type == 4;
            Iterator<String> groupIterator = groups.iterator();

            while(groupIterator.hasNext()) {
                String name = groupIterator.next();
                // The policy tier is the placement limit plus its weight. For example, limit 2 and
                // weight 1 select getPolicy(3). A missing policy gives depth 0 and priority 0.
                int level = this.config.getPlacementLimit(name);
                level += this.config.getPlacementWeight(name);
                PreloadPolicy policy = this.context.preloadPolicies.forGroup(name).getPolicy(level);
                int depth;
                if(policy != null) {
                    depth = policy.depth;
                } else {
                    depth = 0;
                }

                // For example, type 0 with no policy still gets depth 1. For types 2, 3 and 5, a
                // group with no policy and no earlier budget is dropped further down.
                if(ensureOne && depth == 0) {
                    depth = 1;
                }

                Budget budget = new Budget();
                budget.group = name;
                budget.priority = policy == null?0:policy.priority;
                // Carries over the timestamp, requestedDepth and status of a matching earlier
                // budget. A group found in budgets is given depth 1 there when the policy depth is
                // 0, so it stays queued.
                mergeState(budget, budgets, depth);
                // The largest of the three wins. For example, policy depth 1, carried depth 1 and
                // requestedDepth 3 give depth 3.
                depth = Math.max(Math.max(depth, budget.depth), budget.requestedDepth);
                if(depth != 0) {
                    budget.depth = depth;
                    // Once a pending request is folded into depth, requestedDepth is reset to -1
                    // so it is not applied again on a later merge.
                    budget.requestedDepth = -1;
                    if(isDynamic) {
                        // Dynamic budgets replace any carried timestamp with Long.MIN_VALUE.
                        budget.timestamp = -9223372036854775808L;
                    }

                    queue.add(budget);
                }
            }

            while(queue.size() > 0) {
                Budget budget = queue.poll();
                result.put(budget.group, budget);
            }

            return result;
        }
    }

    /**
     * Scans every earlier budget, so if a group appears twice, the last match supplies the copied
     * state. It returns the same Budget object it was given.
     */
    private static Budget mergeState(Budget budget, ArrayList<Budget> budgets, int depth) {
        Iterator<Budget> iterator = budgets.iterator();

        while(iterator.hasNext()) {
            Budget previous = iterator.next();
            if(previous.group.equals(budget.group)) {
                budget.timestamp = previous.timestamp;
                budget.requestedDepth = previous.requestedDepth;
                budget.status = previous.status;
                if(depth == 0) {
                    budget.depth = 1;
                }
            }
        }

        return budget;
    }

    /**
     * A unit id other than -1 ties the ad to a specific unit. Such ads record their unit in
     * usedUnits and take part in owner locking.
     */
    static boolean isPinned(Ad2 ad) {
        return ad.getUnitId() != -1;
    }

    /**
     * Runs its checks in a fixed order and returns false at the first one that fails. It has two
     * side effects: it records pinned units in usedUnits, and it clears an expired owner on the ad
     * itself.
     */
    final boolean isProfileEligible(int type, Budget budget, Ad2 ad, long now, long until, List<AssetType> assetTypes, HashSet<String> tags, HashMap<Integer, HashSet<String>> usedUnits) {
        if(!ad.enabled) {
            return false;
        } else {
            String[] adGroups = ad.getGroups();
            boolean matched = false;

            for(int i = 0; i < adGroups.length; ++i) {
                if(adGroups[i].equals(budget.group)) {
                    matched = true;
                    break;
                }
            }

            if(!matched) {
                return false;
            }

            // Used only in log lines; falls back to the unit id when the ad has no profile id.
            int profileId = ad.getProfileId() != -1 ? ad.getProfileId() : ad.getUnitId();

            if(ad.getState() == CreativeState.MARK_DELETED) {
                if(this.debug) {
                    Logger2.verbose("    [" + budget.group + "][" + profileId + "] profile deleted");
                }

                return false;
            } else if(ad.getState() == CreativeState.NEED_CREATIVE && ad.isFetchStopped()) {
                // Even though a stopped ad is rejected, its unit is still recorded for this group,
                // so addUnits will not offer that unit to the group.
                if(isPinned(ad)) {
                    markUsed(usedUnits, ad.getUnitId(), budget.group);
                }

                if(this.debug) {
                    Logger2.verbose("    [" + budget.group + "][" + profileId + "] profile stop fetch");
                }

                return false;
            } else if(this.config.getDensity() == 1 && FetchChecker.isForegroundFiltered(assetTypes, ad)) {
                if(this.debug) {
                    Logger2.verbose("    [" + budget.group + "][" + profileId + "] profile foreground filtered");
                }

                return false;
            } else if(!AssetValidator.matchesAnyGroup(ad.tags, tags)) {
                if(this.debug) {
                    Logger2.verbose("    [" + budget.group + "][" + profileId + "] profile tag not matched");
                }

                return false;
            } else if(ad.getStartTime() <= until && ad.getEndTime() >= now) {
                long groupTime = 0L;
                // Only unpinned ads use the group timestamp; pinned ads pass 0.
                if(ad.getUnitId() == -1) {
                    groupTime = this.context.getGroupTimestamp(budget.group);
                }

                if(AssetValidator.isBlocked(ad, now, groupTime, this.config.getScreenHeight(), this.config.getBlockedTags(), this.frequencyCap, this.config.getOrientation())) {
                    if(this.debug) {
                        Logger2.verbose("    [" + budget.group + "][" + profileId + "] profile not deliverable");
                    }

                    return false;
                } else if(type != 3 && !AssetValidator.isReadyAt(ad, now)) {
                    if(this.debug) {
                        Logger2.verbose("    [" + budget.group + "][" + profileId + "] profile not in time slot");
                    }

                    return false;
                } else {
                    if(isPinned(ad)) {
                        String group = budget.group;
                        // Lock expiry is measured against the environment clock, not the now
                        // argument.
                        long currentTime = this.config.getNow();
                        PrefetchOwner owner = ad.getOwner();
                        // a pinned ad stays locked to another group until the lock expires
                        boolean lockedByOther;
                        // An owner from the same group never blocks. An owner from another group
                        // blocks only until its expireTime.
                        if(owner != null && !owner.group.equals(group)) {
                            if(currentTime < owner.expireTime) {
                                lockedByOther = true;
                            } else {
                                if(this.debug) {
                                    Logger2.verbose("    [" + group + "][" + ad.getUnitId() + "] is unlocked from [" + ad.getOwner().toString() + "]");
                                }

                                // Clearing the owner on the ad lasts beyond this call, so later
                                // groups also see the ad as free.
                                ad.owner = null;
                                lockedByOther = false;
                            }
                        } else {
                            lockedByOther = false;
                        }

                        if(lockedByOther) {
                            if(this.debug) {
                                Logger2.verbose("    [" + budget.group + "][" + profileId + "] has other owner " + ad.getOwner());
                            }

                            return false;
                        }

                        markUsed(usedUnits, ad.getUnitId(), budget.group);
                    }

                    return true;
                }
            } else {
                if(this.debug) {
                    Logger2.verbose("    [" + budget.group + "][" + profileId + "] profile not in valid date");
                }

                return false;
            }
        }
    }

    /**
     * Adds a scored FetchCandidate for each unit that passes isUnitEligible. It does nothing if
     * any argument is null or in test mode. Because the queue is shared across calls, candidates
     * from earlier budgets stay in it and affect the dynamic-unit check.
     */
    final void addUnits(Budget budget, long now, HashMap<Integer, HashSet<String>> usedUnits, AdContext adContext, FetchChecker fetchChecker, PriorityQueue<FetchCandidate> candidates) {
        if(budget != null && usedUnits != null && fetchChecker != null && adContext != null && candidates != null) {
            if(!this.config.isTestMode()) {
                String group = budget.group;
                List<AdSourceState> units = this.unitProvider.getBreaks();
                if(units != null && units.size() != 0) {
                    Iterator<AdSourceState> iterator = units.iterator();

                    while(iterator.hasNext()) {
                        AdSourceState unit = iterator.next();
                        if(this.isUnitEligible(group, unit, now, usedUnits, candidates, adContext)) {
                            FetchCandidate candidate = new FetchCandidate(unit, this.config.getLatitude());
                            candidate.budget = budget;
                            // For example, unit.score 2.0 and a computed score of 0.5 give a
                            // candidate score of 1.0.
                            candidate.score = unit.score * this.unitProvider.computeScore(this.fillRate, unit, this.config.getLatitude());
                            candidates.add(candidate);
                            if(this.debug) {
                                Logger2.verbose("    [" + budget.group + "][" + unit.sourceId + "] unit added");
                            }
                        }
                    }

                } else {
                    if(this.debug) {
                        Logger2.verbose("    [" + group + "] no units for fetch");
                    }

                }
            }
        } else {
            if(this.debug) {
                Logger2.verbose("    invalid arguments");
            }

        }
    }

    /**
     * Applies the unit filters in order and returns at the first failure. The usedUnits and
     * candidates arguments are only read here, never changed.
     */
    private boolean isUnitEligible(String group, AdSourceState unit, long now, HashMap<Integer, HashSet<String>> usedUnits, PriorityQueue<FetchCandidate> candidates, AdContext adContext) {
        boolean matched = false;
        int unitId = unit.sourceId;
        String[] unitGroups = unit.tags;

        for(int i = 0; i < unitGroups.length; ++i) {
            if(unitGroups[i].equals(group)) {
                matched = true;
                break;
            }
        }

        if(!matched) {
            return false;
        } else if(this.unitProvider.hasFlag(unitId)) {
            if(this.debug) {
                Logger2.verbose("    [" + group + "][" + unitId + "] unit is invalid");
            }

            return false;
        } else if(usedUnits.containsKey(unitId) && usedUnits.get(unitId).contains(group)) {
            if(this.debug) {
                Logger2.verbose("    [" + group + "][" + unitId + "] unit is used by " + usedUnits.get(Integer.valueOf(unitId)));
            }

            return false;
        } else {
            // For example, unit 100000042 maps to base 42 and is skipped once a candidate for unit
            // 42 is already queued. An id of exactly 100000000 is not checked.
            if(unit.sourceId > 100000000) {
                // dynamic VAST units are offset from the unit id they resolve to
                int baseUnitId = unitId - 100000000;
                Iterator<FetchCandidate> iterator = candidates.iterator();

                while(iterator.hasNext()) {
                    if(iterator.next().getUnitId() == baseUnitId) {
                        if(this.debug) {
                            Logger2.verbose("    [" + group + "][" + unitId + "] vast dynamic unit is resolved");
                        }

                        return false;
                    }
                }
            }

            if(this.config.getDensity() == 1 && MediaFiles.isAllowed(unit.enabled, FetchChecker.getAvailableAssets(adContext, this.config.getOrientation()))) {
                if(this.debug) {
                    Logger2.verbose("    [" + group + "][" + unitId + "] unit asset filter to fetch");
                }

                return false;
            } else {
                // The unit is accepted only after expireTime is strictly past. With expireTime
                // 1000 and now 1000, waitTime is 0 and the unit still waits.
                long waitTime = unit.expireTime - now;
                if(waitTime >= 0L) {
                    if(this.debug) {
                        Logger2.verbose("    [" + group + "][" + unitId + "] unit waiting get up for [" + waitTime + "]");
                    }

                    return false;
                } else if(!AssetValidator.matchesAnyGroup(unit.provider, this.getTags())) {
                    if(this.debug) {
                        Logger2.verbose("    [" + group + "][" + unitId + "] unit tag not matched");
                    }

                    return false;
                } else if(AssetValidator.isInActiveWindow(unit.unit, now, this.frequencyCap)) {
                    if(this.debug) {
                        Logger2.verbose("    [" + group + "][" + unitId + "] unit is in freq cap");
                    }

                    return false;
                } else {
                    String key = this.unitProvider.formatKey(group, unit.sourceId);
                    // Rejects only when the key is absent from the provider and isOlderThan
                    // reports true for the unit's lastUpdateTime.
                    if(!this.unitProvider.containsKey(key) && this.unitProvider.isOlderThan(key, unit.lastUpdateTime)) {
                        if(this.debug) {
                            Logger2.verbose("    [" + group + "][" + unitId + "] unit in guard time ");
                        }

                        return false;
                    } else {
                        double score = this.unitProvider.computeScore(this.fillRate, unit, this.config.getLatitude());
                        // A score equal to the minimum passes; only a strictly lower score is
                        // rejected.
                        if(score < this.config.getLongitude()) {
                            if(this.debug) {
                                Logger2.verbose("    [" + group + "][" + unitId + "] unit fillRate[" + score + "] < min[" + this.config.getLongitude() + "]");
                            }

                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Id -1 (an unpinned ad) is ignored. Recording the same group twice has no effect because
     * groups are kept in a set.
     */
    static void markUsed(HashMap<Integer, HashSet<String>> usedUnits, int unitId, String group) {
        if(unitId != -1) {
            if(usedUnits.containsKey(unitId)) {
                usedUnits.get(unitId).add(group);
            } else {
                HashSet<String> groups = new HashSet<>();
                groups.add(group);
                usedUnits.put(unitId, groups);
            }
        }

    }

    /**
     * Returns a new set each time, empty when the tag list is null or empty, so callers may change
     * it without touching config.
     */
    final HashSet<String> getTags() {
        HashSet<String> tags = new HashSet<>();
        List<String> tagList = this.config.getTagList();
        if(tagList != null && tagList.size() > 0) {
            tags.addAll(tagList);
        }

        return tags;
    }

    /**
     * Any code outside 0 to 5 maps to "none". These are the same type codes that selectGroups and
     * isProfileEligible branch on.
     */
    public static String getTypeName(int type) {
        String name = "none";
        switch(type) {
        case 0:
            name = "dynamic";
            break;
        case 1:
            name = "reschedule dynamic";
            break;
        case 2:
            name = "preload";
            break;
        case 3:
            name = "predictive";
            break;
        case 4:
            name = "consume resolved unit";
            break;
        case 5:
            name = "decision timeout";
            break;
        }

        return name;
    }
}
