/*
 * Decides which ad assets to prefetch and hands them to the download consumer. The entry points
 * are startPrefetch, startPrefetchOnly, reschedule, and startFetch, which the timeout listener
 * calls. Each one picks placement groups through UnitSelector with a numeric select type.
 * collectCandidates then gathers eligible ads into a priority queue, and DownloadResolver polls
 * and dispatches that queue. applySettings must run first, because it loads the serving flag and
 * prefetch config; without them shouldSkip stops startPrefetch, startPrefetchOnly and reschedule.
 * Download callbacks record the in-flight ad and item in currentPr/currentDC under the instance
 * lock, so later collections treat that group as pending and pause or shutdown can flag the item.
 */
package com.elderix.sdk.download;

import android.content.Context;

import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.PersistentStore;
import com.elderix.sdk.cache.ServeStatus;
import com.elderix.sdk.cache.filter.AssetValidator;
import com.elderix.sdk.config.AdContext;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.context.AdCallback;
import com.elderix.sdk.context.AppEnvironment;
import com.elderix.sdk.context.AvailabilityListener;
import com.elderix.sdk.context.ConfigStore;
import com.elderix.sdk.context.SdkEnvironment;
import com.elderix.sdk.download2.PrefetchItem;
import com.elderix.sdk.download2.PrefetchQueue;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.AdQueue;
import com.elderix.sdk.model.Budget;
import com.elderix.sdk.model.FetchCandidate;
import com.elderix.sdk.model.PrefetchOwner;
import com.elderix.sdk.model.asset.AssetType;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.FetchChecker;
import com.elderix.sdk.util.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

public final class PrefetchScheduler {
    /**
     * Public so DecisionTimeoutListener can read it; it gates the scheduler's own debug logs,
     * while the per-profile logs in collectCandidates follow selector.debug instead.
     */
    public boolean logEnabled = false;

    /**
     * Set from config.serving.enabled in applySettings; when false, shouldSkip rejects every
     * guarded entry point.
     */
    private boolean serving = false;
    /**
     * Prefetch section of the break settings, null until applySettings finds settings; shouldSkip,
     * refreshAllowedTypes and reschedule all read it.
     */
    private AdContext prefetchConfig = null;
    /**
     * Copied from dataSource.isDebug() on each applySettings call; shouldSkip requires it to be
     * true.
     */
    public boolean assetReady = false;
    private boolean shutdown = false;

    /**
     * The ad and download item passed to canShow and not yet cleared by onStarted or a matching
     * onProgress; every read and write of this pair holds this instance's lock.
     */
    Ad2 currentPr = null;
    PrefetchItem currentDC = null;

    /**
     * Collaborators are assigned from outside after construction; shouldSkip treats a null in any
     * of them, except the two listeners, as a failed sanity check.
     */
    public PrefetchQueue downloader = null;
    public ServeStatus downloadPolicy = null;
    public FetchChecker constraintChecker = null;
    public UnitSelector selector = null;
    public DownloadResolver consumer = null;
    public SdkEnvironment dataSource = null;
    public Context context = null;
    /**
     * Asset types permitted for the current prefetch config and screen orientation, recomputed by
     * refreshAllowedTypes; outside test mode a null or empty list makes shouldSkip pause the
     * downloader.
     */
    private List<AssetType> allowedTypes = null;
    public PersistentStore mediaCache = null;
    public AppEnvironment downloadListener = null;
    /**
     * Optional; the onValidityChanged callback forwards to it only when it is set.
     */
    public AvailabilityListener profileListener = null;
    public PrefetchTimer decisionTimer = null;
    public ConfigStore repository = null;

    /**
     * Runs select type 0 for one placement at the current instant with Long.MIN_VALUE as issue
     * time; the placement name is stored on the budget and copied to each profile candidate.
     */
    public synchronized void startPrefetch(String placementId, String placementName) throws IOException {
        if (shouldSkip())
            return;
        long now = dataSource.getStartTime();
        startFetch(UnitSelector.getTypeName(0), placementId, placementName, now, now, Long.MIN_VALUE, 0);
    }

    /**
     * Same flow as startPrefetch but with select type 2 and no placement name.
     */
    public synchronized void startPrefetchOnly(String placementId) throws IOException {
        if (shouldSkip())
            return;
        long now = dataSource.getStartTime();
        startFetch(UnitSelector.getTypeName(2), placementId, null, now, now, Long.MIN_VALUE, 2);
    }

    /**
     * Rebuilds the plan for all groups. Predictive prefetch off uses select type 1 at the current
     * instant; on uses type 3 from now to now plus predictiveWindow. Pending downloader work is
     * pruned only when some group was selected.
     */
    public synchronized void reschedule(EventType event) throws IOException {
        if (shouldSkip())
            return;

        repository.reset();

        boolean isDisablePredictivePrefetch = prefetchConfig.disablePredictivePrefetch;
        long now = dataSource.getStartTime();
        HashMap<Integer, HashSet<String>> placementUsage = new HashMap<>();
        // One set shared by every group's pollCandidates call in this run, so later groups are
        // polled with what earlier groups added.
        HashSet<String> indexed = new HashSet<>();
        LinkedHashMap<String, Budget> placements;
        ArrayList<Budget> pools = dataSource.getAdUnits();
        Budget pool = null;

        // This type-1 selection is always logged for its size, but it drives the loop only when
        // predictive prefetch is disabled.
        placements = selector.selectGroups(null, pools, 1);
        if (logEnabled)
            Logger2.debug("start to reschedule [" + event.toString() + "], pool size[" + placements.size() + "], isDisablePredictivePrefetch[" + isDisablePredictivePrefetch + "]");

        if (isDisablePredictivePrefetch) {
            // An empty selection returns without pruning, so queued downloads stay untouched.
            if (placements.size() > 0) {
                downloader.pruneAll();
                downloader.resume();
                for (Map.Entry<String, Budget> entry : placements.entrySet()) {
                    pool = entry.getValue();
                    // placementUsage accumulates across all groups in this branch, so usage
                    // recorded for one group is seen by the next.
                    collectCandidates(1, pool, now, now, placementUsage, indexed, new PriorityQueue<FetchCandidate>(5, new AdPriorityComparator()));
                }
            }
        } else {
            // Replaces the type-1 selection with a type-3 one for the predictive window.
            placements = selector.selectGroups(null, pools, 3);
            if (placements.size() > 0) {
                downloader.pruneAll();
                downloader.resume();

                // Example: with now = 1000 and predictiveWindow = 600, profiles are checked for
                // eligibility over 1000..1600.
                long futureTime = now + prefetchConfig.predictiveWindow;
                for (Map.Entry<String, Budget> entry : placements.entrySet()) {
                    pool = entry.getValue();
                    // A fresh usage map per group, unlike the disabled branch; indexed still
                    // carries over between groups.
                    placementUsage = new HashMap<>();

                    collectCandidates(3, pool, now, futureTime, placementUsage, indexed, new PriorityQueue<FetchCandidate>(5, new AdPriorityComparator()));
                }
            }
        }
    }

    // placementName is null when started by startPrefetchOnly or by a decision timeout
    public void startFetch(String msg, String placementId, String placementName, long startTime, long endTime, long issuedAt, int selectGroupType) throws IOException {
        // Unknown placement ids are dropped before the downloader is resumed or any selection
        // runs.
        if (dataSource.getPlacementConfig(placementId) == null) {
            if (logEnabled) Logger2.debug("invalid group[" + placementId + "] to " + msg);
            return;
        }

        if (logEnabled) Logger2.debug("start to " + msg + " [" + placementId + "] " + "[" + placementName + "]");
        downloader.resume();

        LinkedHashMap<String, Budget> placements = null;
        Budget pool = null;
        HashMap<Integer, HashSet<String>> placementUsage = new HashMap<>();
        HashSet<String> indexed = new HashSet<>();

        // Selection is scoped to placementId; the budget stored under that id gets the caller's
        // issue time and name before collection.
        placements = selector.selectGroups(placementId, dataSource.getAdUnits(), selectGroupType);
        if (placements.size() == 0) {
            if (logEnabled) Logger2.debug("no need to process " + msg);
            return;
        }

        pool = placements.get(placementId);
        // The callers shown pass Long.MIN_VALUE from the two start methods and Long.MAX_VALUE from
        // a decision timeout.
        pool.issuedAt = issuedAt;
        pool.placementName = placementName;
        collectCandidates(selectGroupType, pool, startTime, endTime, placementUsage, indexed, new PriorityQueue<FetchCandidate>(5, new AdPriorityComparator()));
    }

    /**
     * Fills the queue from the selector's ad profiles and, for types 0, 2 and 3, from
     * selector.addUnits. Profiles are filtered by isProfileEligible, or only the first profile is
     * taken in test mode. The consumer then polls the queue against the pending group ids and
     * dispatches the result.
     */
    private void collectCandidates(int selectGroupType, Budget pool, long startTime, long endTime, HashMap<Integer, HashSet<String>> placementUsage, HashSet<String> indexed, PriorityQueue<FetchCandidate> queue) throws IOException {
        // Types 0, 2 and 3 also take the selector's own candidates for the group
        boolean appendGroupCandidates;
        switch (selectGroupType) {
            case 0:
            case 2:
            case 3:
                appendGroupCandidates = true;
                break;
            // Unknown types log a warning and fall through, so they behave like types 1, 4 and 5.
            default:
                if (logEnabled)
                    Logger2.warn("invalid select group type");
                // falls through
            case 1:
            case 4:
            case 5:
                appendGroupCandidates = false;
                break;
        }

        // The in-flight ad's group is added to the pending ids, and its campaign is marked used
        // for this pool's group, so polling accounts for the download already under way.
        Set<String> pendingGroupIds = downloader.getPendingUrls();
        synchronized (this) {
            if (currentPr != null) {
                pendingGroupIds.add(currentPr.groupId);
                UnitSelector.markUsed(placementUsage, currentPr.getCampaignId(), pool.group);
            }
        }

        // Fields are read into locals once, so the whole pass uses one consistent set even if
        // another thread reassigns the fields meanwhile.
        UnitSelector selector = this.selector;
        FetchChecker constraintChecker = this.constraintChecker;
        List<AssetType> allowedTypes = this.allowedTypes;
        if (pool != null && constraintChecker != null && allowedTypes != null) {
            HashSet<String> excludedIds = selector.getTags();
            List<Ad2> profiles = selector.unitProvider.getAds();
            if (profiles != null && profiles.size() != 0) {
                // Test mode sets fetchMode to 1 and queues the first profile without any
                // eligibility, forecast or owner handling.
                if (selector.config.isTestMode()) {
                    // only the first profile is queued
                    pool.fetchMode = 1;
                    Ad2 ad = profiles.get(0);
                    FetchCandidate candidate = new FetchCandidate(ad);
                    candidate.placementName = pool.placementName;
                    candidate.budget = pool;
                    candidate.weight = ad.getWeight();
                    queue.add(candidate);
                    if (selector.debug)
                        Logger2.debug("    [" + pool.group + "][" + ad.getProfileId() + "] profile added");
                } else {
                    for (Ad2 ad : profiles) {
                        // Falls back to the campaign id when the profile id is -1; the value is
                        // used only in the debug log.
                        int profileId = ad.getProfileId() != -1 ? ad.getProfileId() : ad.getCampaignId();
                        if (selector.isProfileEligible(selectGroupType, pool, ad, startTime, endTime, allowedTypes, excludedIds, placementUsage)) {
                            // Pinned ads collected by the reschedule types 3 and 1 get a new
                            // PrefetchOwner bound to this group, replacing any owner set earlier.
                            if (UnitSelector.isPinned(ad) && (selectGroupType == 3 || selectGroupType == 1)) {
                                PrefetchOwner owner = new PrefetchOwner();
                                owner.group = pool.group;
                                ad.owner = owner;
                            }
                            FetchCandidate candidate = new FetchCandidate(ad);
                            candidate.placementName = pool.placementName;
                            candidate.budget = pool;
                            // Example: an ad starting at 1200 with startTime 1000 is a forecast
                            // even if its assets are ready; an ad that started earlier is a
                            // forecast only when AssetValidator says its assets aren't ready yet.
                            candidate.isForecast = ad.getStartTime() > startTime || !AssetValidator.isReadyAt(ad, startTime);
                            candidate.weight = ad.getWeight();
                            queue.add(candidate);
                            if (selector.debug)
                                Logger2.debug("    [" + pool.group + "][" + profileId + "] profile added"
                                        + (candidate.isForecast ? " isForecast" : "")
                                        + (ad.getOwner() != null ? " owner " + ad.getOwner().toString() : ""));
                        }
                    }
                }
            } else if (selector.debug) {
                Logger2.debug("    [" + pool.group + "] no profile to fetch");
            }
        } else if (selector.debug) {
            Logger2.debug("    invalid arguments");
        }

        // Group candidates join the same queue, so they are ordered by AdPriorityComparator
        // together with the profile candidates.
        if (appendGroupCandidates)
            this.selector.addUnits(pool, startTime, placementUsage, prefetchConfig, this.constraintChecker, queue);

        // An empty queue never reaches the consumer; the method only logs.
        if (queue.size() > 0) {
            AdQueue res = consumer.pollCandidates(selectGroupType, pool, pendingGroupIds, indexed, queue, new AdCallback() {
                @Override
                public void onReady(FetchCandidate item) {
                    if (logEnabled)
                        Logger2.debug("    " + item.toString() + " consumed");
                }

                @Override
                public void onFailed(FetchCandidate item, String msg) {
                    if (logEnabled)
                        Logger2.debug("    " + item.toString() + " abandoned " + msg);
                }

                @Override
                public void onValidityChanged(Ad2 ad, boolean isValid) {
                    if (profileListener != null)
                        profileListener.onAvailabilityChanged(ad, isValid);
                }

                @Override
                public boolean canShow(Ad2 ad, PrefetchItem item) {
                    synchronized (PrefetchScheduler.this) {
                        currentPr = ad;
                        currentDC = item;
                    }

                    if (logEnabled)
                        Logger2.debug("    [" + item.scope + "][" + item.getRank() + "] layer[" + (item.model != null ? item.model.getLayer() : 0) + "] weight[" + (item.model != null ? item.model.getWeight() : 0) + "] start to download [" + item.getLocalFile().getName() + "]");
                    return true;
                }

                @Override
                public void onStarted(PrefetchItem item, long timestamp) {
                    try {
                        if (downloadListener != null)
                            downloadListener.onDownloadTraffic(item, timestamp, -1);
                    } catch (Throwable t) {
                        ErrorReporter.report(mediaCache, t);
                    } finally {
                        synchronized (PrefetchScheduler.this) {
                            currentPr = null;
                            currentDC = null;
                        }
                    }
                }

                @Override
                public void onProgress(PrefetchItem item, int result, long timestamp) {
                    synchronized (PrefetchScheduler.this) {
                        // Clears the in-flight pair only when this result belongs to the same
                        // group, so a result for another download leaves it in place.
                        if (currentPr != null && item.groupId.equals(currentPr.groupId)) {
                            currentPr = null;
                            currentDC = null;
                        }
                    }

                    if (downloadListener != null)
                        downloadListener.onDownloadTraffic(item, timestamp, result);
                    // Results equal to 5 skip this log; other codes map to a reason name, and
                    // unlisted codes map to UNKNOWN.
                    if (logEnabled && result != 5) {
                        String reason;
                        switch (result) {
                            case 0:
                                reason = "SOCKET ERROR";
                                break;
                            case 1:
                                reason = "FILE NOT FOUND";
                                break;
                            case 2:
                                reason = "MALFORMED URL";
                                break;
                            case 3:
                                reason = "NOT AVAILABLE SPACE";
                                break;
                            case 5:
                                reason = "CANCELED";
                                break;
                            case 6:
                                reason = "CHECKSUM MISMATCH";
                                break;
                            case 7:
                                reason = "IO ERROR";
                                break;
                            case 8:
                                reason = "NETWORK CHANGE";
                                break;
                            default:
                                reason = "UNKNOWN";
                                break;
                        }
                        Logger2.debugFormat("    [" + item.scope + "][" + item.getRank() + "] Failed to download asset[%s] for error[%s]", new Object[]{item.localPath, reason});
                    }
                }
            });
            // The consumer both builds the AdQueue and dispatches it, with this scheduler's
            // callbacks attached while polling.
            consumer.dispatchResults(res);
            return;
        }

        if (logEnabled)
            Logger2.debug("    [" + pool.group + "] no candidate to fetch");
    }

    /**
     * Re-reads the debug flag and the break settings. Null settings turn off serving and drop the
     * prefetch config, but leave the selector, consumer, timer and allowed types as they were.
     */
    public synchronized void applySettings() {
        assetReady = dataSource.isDebug();

        SdkConfig config = dataSource.getBreakSettings();
        if (config == null) {
            serving = false;
            prefetchConfig = null;
        } else {
            serving = config.serving.enabled;
            prefetchConfig = config.prefetch;

            UnitSelector selector = this.selector;
            // The selector takes config.ratio as fillRate; the consumer takes it as
            // scoreThreshold, with ratioLimit as its weight.
            selector.context = config;
            if (selector.context != null)
                selector.fillRate = config.ratio;
            else
                selector.fillRate = 0.0;

            DownloadResolver consumer = this.consumer;
            if (config != null) {
                if (config.serving != null)
                    consumer.resolveMode = config.serving.resolveMode;
                consumer.scoreThreshold = config.ratio;
                consumer.weight = config.ratioLimit;
            }

            // The decision timer's timeout comes from the prefetch config, and allowed types are
            // then recomputed for the new config and the current orientation.
            decisionTimer.timeoutMs = prefetchConfig.decisionTimeout;
            refreshAllowedTypes();
        }
    }

    /**
     * Recomputes allowed types and flags the in-flight item as loading; it does not call the
     * downloader itself.
     */
    public synchronized void pause() {
        refreshAllowedTypes();
        if (currentDC != null)
            currentDC.loading = true;
    }

    /**
     * Keeps the previous list unchanged when the checker, prefetch config or data source is
     * missing.
     */
    private void refreshAllowedTypes() {
        if (constraintChecker == null || prefetchConfig == null)
            return;
        if (dataSource == null)
            return;
        allowedTypes = FetchChecker.getAllowedTypes(prefetchConfig, dataSource.getOrientation());
    }

    /**
     * Checks in two stages. The sanity stage covers flags and nulls and returns without touching
     * the downloader. The runtime stage also pauses the downloader. Test mode bypasses the
     * device-constraint and allowed-type checks, but not the idle-policy check.
     */
    public boolean shouldSkip() {
        boolean needSkip = shutdown || !serving || !assetReady || downloader == null || downloadPolicy == null || prefetchConfig == null || context == null || constraintChecker == null || dataSource == null || selector == null || consumer == null || repository == null || decisionTimer == null || mediaCache == null;
        if (needSkip) {
            if (logEnabled) Logger2.debug("" + PrefetchScheduler.this + " sanity check not pass");
            return true;
        }

        // Stop when the download policy is idle, the device constraints fail or no asset type is allowed
        needSkip = downloadPolicy.state == ServeStatus.STATE_IDLE ||
                (!dataSource.isTestMode() && FetchChecker.isConstrained(dataSource.getDensity(), dataSource.getOrientation(), context, prefetchConfig)) ||
                (!dataSource.isTestMode() && (allowedTypes == null || allowedTypes.size() == 0));
        if (needSkip) {
            downloader.pause();
            if (logEnabled) Logger2.debug("" + PrefetchScheduler.this + " fetch constraints not pass");
            return true;
        }
        return false;
    }

    /**
     * The flag is never reset in this class, so after this every guarded entry point is skipped;
     * the downloader is cleared and the in-flight item flagged as loading.
     */
    public synchronized void shutdown() {
        shutdown = true;
        if (currentDC != null)
            currentDC.loading = true;
        if (downloader != null)
            downloader.clear();
        if (logEnabled)
            Logger2.debug("" + PrefetchScheduler.this + " shut down");
    }

    @Override
    public String toString() {
        // After the first three values, each flag is true when that part is missing (or, for
        // allowTypes, empty), mirroring the shouldSkip sanity check in its log line.
        return "shutdown[" + shutdown +
                "]serving[" + serving +
                "]asset[" + assetReady +
                "]download[" + (downloader == null || downloadPolicy == null) +
                "]ctx[" + (context == null) +
                "]DtPvid[" + (dataSource == null) +
                "]sect[" + (selector == null) +
                "]repo[" + (repository == null) +
                "]dt[" + (decisionTimer == null) +
                "]mc[" + (mediaCache == null) +
                "]consume[" + (consumer == null) +
                "]allowTypes[" + (allowedTypes == null || allowedTypes.size() == 0) +
                "]prefetch[" + (prefetchConfig == null) +
                "]";
    }
}
