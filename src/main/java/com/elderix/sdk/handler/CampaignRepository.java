/*
 * Holds the campaign list, per-campaign status records, ad source units and ad network providers,
 * and keeps them in step with two local databases, a key-value file store and events sent by the
 * providers. Providers report through handleServerEvent, which merges ad lists, replaces units,
 * adds resolved profiles, counts requests and marks readiness. applyConfig starts one unit resolve
 * with a 60 second timeout, tracked in pendingRequests and pendingResolves. refreshAdSource loads
 * stored state on the repository thread and starts the providers, and canDeliver filters a
 * campaign for a placement. Session end starts a background sweep of expired campaigns and of
 * asset files that no campaign uses.
 */
package com.elderix.sdk.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.elderix.script.ObjectCache;
import com.elderix.sdk.cache.EventListener;
import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.PersistentStore;
import com.elderix.sdk.cache.SdkContext;
import com.elderix.sdk.cache.filter.AssetValidator;
import com.elderix.sdk.cache.filter.CacheEntry;
import com.elderix.sdk.cache.filter.FrequencyCap;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.config2.FileCache;
import com.elderix.sdk.context.ConfigStore;
import com.elderix.sdk.context.SdkEnvironment;
import com.elderix.sdk.download2.HttpRequester;
import com.elderix.sdk.cache2.AdUnitStat;
import com.elderix.sdk.cache2.CampaignRecord;
import com.elderix.sdk.cache2.PreferenceDatabase;
import com.elderix.sdk.cache2.RepoDatabase;
import com.elderix.sdk.config3.AdSourceConfig;
import com.elderix.sdk.config3.AdSourceState;
import com.elderix.sdk.config3.ProviderConfig;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.AdProvider;
import com.elderix.sdk.model.CampaignList;
import com.elderix.sdk.cache2.LabelFreqCapRecord;
import com.elderix.sdk.model.CreativeState;
import com.elderix.sdk.model.FreqCapConfig;
import com.elderix.sdk.model.Placement;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.model.PrefetchOwner;
import com.elderix.sdk.model.Schedule;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.asset.Asset;
import com.elderix.sdk.model.asset.ImageAsset;
import com.elderix.sdk.model.asset.RemoteFileAsset;
import com.elderix.sdk.model.asset.TextFileAsset;
import com.elderix.sdk.model.asset.VideoAsset;
import com.elderix.sdk.model.format.AdFormat;
import com.elderix.sdk.tracking.BundleFactory;
import com.elderix.sdk.tracking.EventKey;
import com.elderix.sdk.tracking.EventTracker;
import com.elderix.sdk.ui.ad.ViewFactoryRegistry;
import com.elderix.sdk.util.DeviceInfo;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.FileHelper;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.MediaFiles;
import com.elderix.sdk.util.StorageUtil;
import com.elderix.sdk.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered with the PersistentStore in the constructor; onEvent then receives the event types
 * returned by getEventTypes.
 */
public final class CampaignRepository implements EventListener, ConfigStore {
    /**
     * Set by SDK_SHUT_DOWN; from then on onEvent returns at once for every event.
     */
    private boolean isShutDown = false;
    /**
     * True after saveAdSource adopts a configuration whose updatedTime differs from the previous
     * one; notifyReady clears it.
     */
    private boolean adSourceChanged = false;
    /**
     * One-shot: notifyReady calls it and then nulls it, so later readiness signals are dropped
     * until a new callback is assigned.
     */
    public BooleanCallback readyCallback = null;
    /**
     * Maximum age in milliseconds of a stored ad list before isAdListExpired reports it; the
     * default of 600000 is ten minutes.
     */
    private long adListTtl = 600000L;
    /**
     * Maximum age in milliseconds of the stored `.ad_source` file before shouldReloadAdSource
     * returns true.
     */
    private long adSourceTtl = 60000L;
    /**
     * Placement key last given to updateConfig; while it is null shouldReloadAdSource always
     * returns false.
     */
    private String lastPlacementKey = null;
    /**
     * Frequency cap cache backed by campaignDb, filled from each campaign's caps and read by
     * canDeliver and recordImpression.
     */
    FrequencyCap weightCache = null;
    /**
     * Time each request key was registered in applyConfig; isOlderThan reads it and drops entries
     * that have aged out.
     */
    private HashMap<String, Long> resolvedTimes = null;
    /**
     * Timeout runnables posted by applyConfig, under the same keys as pendingRequests, so
     * cancelTimeout can remove them from the handler.
     */
    final HashMap<String, Runnable> pendingResolves = new HashMap<String, Runnable>();
    /**
     * Unit source ids whose resolve timed out; guarded by its own monitor and queried through
     * hasFlag.
     */
    HashSet<Integer> invalidProviders = new HashSet<Integer>();
    public Runnable refreshTask;
    {
        // Posted after the last pending request finishes and after READY; it is cancelled when a
        // new resolve starts or a full reload begins.
        refreshTask = new Runnable() {
            public final void run() {
                // flush script storage
                if(providers == null) return;
                // The shared object cache is emptied before each provider's script engine is
                // prepared again.
                ObjectCache.getInstance().clear();
                for(int i = 0; i < providers.size(); i++) {
                    providers.valueAt(i).scriptEngine.prepare();
                }
            }
        };
    }

    /**
     * Used for every post, delayed task and callback removal in this class, so it must be assigned
     * before those methods run.
     */
    public Handler handler       = null;
    /**
     * runOnRepositoryThread compares this thread's id with the caller's to decide between running
     * a task inline and posting it.
     */
    public HandlerThread repositoryThread = null;

    public RepoDatabase campaignDb;
    public PreferenceDatabase adCacheDb;

    public EventTracker cacheManager;
    public HttpRequester adSourceManager;
    public SdkContext engine;
    public AdRepository sdkSession;
    public PersistentStore eventListener;
    public FileCache keyValueStore;

    /**
     * Unit requests in flight, keyed by formatKey: "group-unitId", or the unit id alone when there
     * is no group. Most accesses synchronize on the map itself.
     */
    public final HashMap<String, AdUnitSource> pendingRequests = new HashMap<String, AdUnitSource>();
    /**
     * Per-unit daily request and response counts, reloaded from campaignDb in refreshAdSource and
     * added to unit counters in updateAdSource.
     */
    public List<AdUnitStat> impressionRecords = new LinkedList<AdUnitStat>();
    public SdkEnvironment expiryTracker;
    public Set<String> activeCampaignIds = new HashSet<String>(); // Campaigns whose ad view is attached to a window
    /**
     * Status records keyed by campaignKey; the in-memory copy of the campaign rows in campaignDb,
     * written back whole on each change.
     */
    public Map<String, CampaignRecord> campaignStatuses= new HashMap<String, CampaignRecord>();
    /**
     * Reassigned as a whole by applyCampaigns and addCampaign; handleServerEvent and cleanup edit
     * it in place.
     */
    public List<Ad2>     campaigns     = new LinkedList<Ad2>();
    public AdSourceConfig adSourceConfig;
    /**
     * Ad source units; updateAdSource replaces the list, and each unit's weight and timeoutSec
     * hold its request and fill counts.
     */
    public List<AdSourceState>  providerUnits = new LinkedList<AdSourceState>();
    /**
     * Providers keyed by provider id; null until refreshAdSource or AdSourceReloadTask assigns a
     * map, and refreshTask returns early while it is null.
     */
    public SparseArray<AdNetworkProvider> providers;
    /**
     * Set once refreshAdSource has started the providers; until then hasStaleAdList reports the
     * lists as stale.
     */
    public boolean isResolving;
    /** Read at start-up; SdkCore re-adds its pending ad once and then sets restored. */
    public RepositorySnapshot snapshot;
    public boolean restored = false;
    /**
     * True while the background load in refreshAdSource runs, false again on success or failure.
     */
    public boolean isLoading;

    /**
     * Loads the saved snapshot and opens both databases. The TTLs and the placement key come from
     * the session config when there is one, and otherwise the defaults are used. Registering as a
     * listener comes last, after every field is ready.
     */
    public CampaignRepository(AdRepository sdkSession, PersistentStore eventListener, FileCache keyValueStore) {
        this.sdkSession = sdkSession;
        this.eventListener = eventListener;
        this.keyValueStore = keyValueStore;
        this.snapshot = RepositorySnapshot.load(keyValueStore);
        this.campaignDb    = new RepoDatabase(this.sdkSession.context);
        this.adCacheDb = new PreferenceDatabase(this.sdkSession.context);
        this.resolvedTimes = new HashMap<String, Long>();
        this.repositoryThread = new HandlerThread("RepositoryThread", 10);

        this.campaigns = new LinkedList<Ad2>();
        this.providerUnits = new LinkedList<AdSourceState>();
        this.impressionRecords = new LinkedList<AdUnitStat>();
        this.activeCampaignIds = new HashSet<String>();
        this.campaignStatuses= new HashMap<String, CampaignRecord>();
        // getAdSourceSettings supplies the ad list TTL here and adSourceExtras the ad source TTL
        // below.
        this.adListTtl = (sdkSession.getConfig() != null)
                ? sdkSession.getConfig().getAdSourceSettings()
                : 600000L;
        this.adSourceTtl = (sdkSession.getConfig() != null)
                ? sdkSession.getConfig().adSourceExtras
                : 60000L;
        this.lastPlacementKey = (sdkSession.getConfig() != null)
                 ? sdkSession.getConfig().adSourceUrl
                 : null;
        this.weightCache = new FrequencyCap(this.campaignDb);
        eventListener.addListener(this);
    }

    /**
     * Returns the live list, not a copy. Replacements made later by applyCampaigns or addCampaign
     * are seen only by calling this again.
     */
    @Override
    public final synchronized List<Ad2> getAds() {
        return campaigns;
    }

    /**
     * Linear search by campaignKey that returns the first match or null. Each campaign's
     * campaignKey must be non-null, because equals is called on it.
     */
    public final synchronized Ad2 findCampaign(String pkey) {
        for(Ad2 f : campaigns) {
            if(f.campaignKey.equals(pkey)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Like findCampaign, but by campaignId; null when nothing matches.
     */
    public final synchronized Ad2 findAd(String campaignId) {
        for(Ad2 f : campaigns) {
            if(f.campaignId != null && f.campaignId.equals(campaignId)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Saves the first campaign still waiting for its creative as the snapshot's pending ad.
     */
    public final synchronized void saveSnapshot() {
        Ad2 pending = null;
        // List order decides which campaign is saved when several need a creative; with none, null
        // is passed.
        for(Ad2 f : campaigns) {
            if(f.getStatus() == CreativeState.NEED_CREATIVE) {
                pending = f;
                break;
            }
        }
        RepositorySnapshot.save(this.keyValueStore, pending);
    }

    /**
     * Drops deleted campaigns from the list unless an attached ad view still shows them.
     */
    public final synchronized void cleanup() {
        // Removing through the iterator lets entries be deleted while the list is walked.
        for(Iterator<Ad2> it = campaigns.iterator(); it.hasNext(); ) {
            Ad2 f = it.next();
            // A deleted campaign whose view is still attached to a window stays in the list until
            // it is detached.
            if(f.getStatus() == CreativeState.MARK_DELETED && !activeCampaignIds.contains(f.campaignKey)) {
                it.remove();
            }
        }
    }

    @Override
    public final synchronized List<AdSourceState> getBreaks() {
        return this.providerUnits;
    }

    /**
     * True when a resolve timeout in applyConfig recorded this id. Nothing in this class removes
     * entries.
     */
    @Override
    public final boolean hasFlag(int providerId) {
        boolean rtn = false;
        synchronized(this.invalidProviders) {
            boolean found = invalidProviders.contains(providerId);
            if(found) rtn = true;
        }
        return rtn;
    }

    /**
     * Returns false when a pending request in the same group outranks the campaign: the unit's
     * layer (retryCount) is higher, or equal with a higher adjusted score. Keys are split on '-'
     * and the first part is compared with tag, ignoring case. Example: a layer 2 campaign of
     * weight 0.5 against a pending layer 2 unit with score 1.0 and computeScore 0.8 gives 0.8 >
     * 0.5, so the result is false.
     */
    @Override
    public final boolean isSameAs(String tag, Ad2 f) {
        int layer = f.getLayer();
        synchronized (this.pendingRequests) {
            for(String current : this.pendingRequests.keySet()) {
                String [] keys = current.split("-");
                if(keys[0].equalsIgnoreCase(tag)) {
                    AdSourceState unit = this.pendingRequests.get(current).getUnit();
                    // The unit's base score is scaled by computeScore, using the session's control
                    // factor and threshold.
                    double ratio = computeScore(this.sdkSession.getConfig().scoreControlFactor, unit, sdkSession.getScoreThreshold());
                    double weight2 = unit.score * ratio;
                    if(unit.retryCount > layer || (unit.retryCount == layer && weight2 > f.getWeight())) {
                        if(ServerConfig.debugEnabled) {
                            Logger2.debug("    [" + tag + "][" + ((f.getCampaignId() != -1) ? f.getCampaignId() : f.getProfileId()) + "] locked by["
                                            + unit.sourceId
                                            + "]"
                                            + ((unit.retryCount > layer ) ? " layer[" + f.getLayer() + "] < [" + unit.retryCount + "]"
                                                    : " weight[" + f.getWeight() + "] < [" + weight2 + "]")
                                            + " in Prefetch");
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Counts pending requests whose group part matches tag, ignoring case; a key without a group
     * compares its unit id instead.
     */
    @Override
    public final int getIndex(String tag) {
        synchronized (this.pendingRequests) {
            int count = 0;
            for(String current : this.pendingRequests.keySet()) {
                String [] keys = current.split("-");
                if(keys[0].equalsIgnoreCase(tag)) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Needs the exact key as built by formatKey.
     */
    @Override
    public final boolean containsKey(String tag) {
        boolean found = false;
        synchronized (this.pendingRequests) {
            found = this.pendingRequests.containsKey(tag);
        }
        return found;
    }

    /**
     * True only while key was recorded less than timeout ms ago. Once it has aged out, the entry
     * is removed and false is returned, as for an unknown key. Example: recorded at 1000, now 1500
     * and timeout 400 gives false and drops the key.
     */
    @Override
    public final boolean isOlderThan(String key, long timeout) {
        boolean rtn = false;
        synchronized (this.resolvedTimes) {
            if(this.resolvedTimes.containsKey(key)) {
                rtn = ((System.currentTimeMillis() - this.resolvedTimes.get(key)) < timeout);
                if(!rtn) {
                    this.resolvedTimes.remove(key);
                }
            }
        }
        return rtn;
    }

    @Override
    public final void setStringAt(int index, String response) {
        campaignDb.updateResponse(index, response);
    }

    /**
     * Builds the key shared by pendingRequests, pendingResolves and resolvedTimes: "grp" and 7
     * give "grp-7", an empty group gives "7".
     */
    @Override
    public final String formatKey(String prefetch, int id) {
        return StringUtils.isEmpty(prefetch) ? Integer.toString(id) : prefetch + "-" + id;
    }

    /**
     * Success path of a resolve. It cancels the timeout, removes the request and calls prepare on
     * it.
     */
    private void finishPendingRequest(String refSourceTag) {
        final String sourceTag = refSourceTag;

        cancelTimeout(sourceTag);
        AdUnitSource resolver = this.removePendingRequest(sourceTag);
        if(resolver != null) {
            resolver.prepare();
        }

        // The check comes after removal, so finishing the last request schedules refreshTask after
        // getRefreshInterval ms.
        final boolean recalc = this.pendingRequests.isEmpty();
        if(recalc) {
            this.postDelayedTask(this.refreshTask, this.getRefreshInterval());
        }
    }

    /**
     * Matches the whole key, or for "group-unit" keys the unit part, so a bare unit id cancels a
     * timeout for that unit in any group. Only the first match is removed from the handler and the
     * map. The loop breaks right after removing the entry.
     */
    final void cancelTimeout(String prefetch) {
        Iterator<String> iter = pendingResolves.keySet().iterator();
        while(iter.hasNext()) {
            String tag = iter.next();
            // keys without a group prefix consist of the unit id only
            String[] parts = tag.split("-");
            if(tag.equals(prefetch) || (parts.length > 1 && parts[1].equals(prefetch))) {
                this.handler.removeCallbacks(pendingResolves.get(tag));
                iter.remove();
                break;
            }
        }
    }

    /**
     * Failure path, taken on timeout, on NO_AD_PROFILE and when addCampaign does not add the
     * profile. The request is disposed, not prepared.
     */
    private void onResolveFailed(String prefetch, int source_id, String sourceTag) {
        cancelTimeout(sourceTag);
        AdUnitSource removed = this.removePendingRequest(sourceTag);
        if(removed != null) {
            removed.dispose();
        }

        /* Let listener know failed status */
        if(this.eventListener != null && !StringUtils.isEmpty(prefetch)) {
            Bundle evtProps = new Bundle();
            evtProps.putInt("type", EventType.DATA_UNIT_RESOLVE_COMPLETE.ordinal());
            evtProps.putString("group", prefetch);
            evtProps.putInt("unit_id", source_id);
            eventListener.dispatch(evtProps);
        }

        // Schedule the refresh task once nothing is pending
        final boolean recalc = this.pendingRequests.isEmpty();
        if(recalc) {
            this.postDelayedTask(this.refreshTask, this.getRefreshInterval());
        }
    }

    /**
     * A key containing '-' is looked up exactly. A bare id is compared with every dash-separated
     * part of each key, and the first matching entry is removed and returned. Returning right
     * after removal keeps the keySet iteration from going on over a changed map. Example: "5"
     * matches "grp-5".
     */
    private AdUnitSource removePendingRequest(String sourceTag) {
        AdUnitSource removed = null;
        synchronized (this.pendingRequests) {
            if(sourceTag.indexOf("-") != -1) {
                removed = this.pendingRequests.get(sourceTag);
                if(removed != null) {
                    this.pendingRequests.remove(sourceTag);
                }
            } else {
                for(String key : this.pendingRequests.keySet()) {
                    String[] values = key.split("-");
                    for(String value : values) {
                        if(value.equals(sourceTag)) {
                            removed = this.pendingRequests.get(key);
                            if(removed != null) {
                                this.pendingRequests.remove(key);
                                return removed;
                            }
                        }
                    }
                }
            }
        }
        return removed;
    }

    /**
     * Starts resolving one unit through its provider; an unknown provider does nothing. The
     * request is registered and timestamped first. Then, on the repository thread, a timeout is
     * posted before provider.resolveUnit runs. A reply that never comes ends in onResolveFailed
     * and the unit id entering invalidProviders.
     */
    @Override
    public final void applyConfig(final AdSourceState sourceState, final AdUnitSource adUnit,
                                  final JSONObject appProps, final String prefetch) {

        // A resolve in progress holds back the refresh task; it is posted again when the pending
        // map empties.
        cancelCallback(this.refreshTask);

        // Units map to providers through their priority field, which updateAdSource fills from
        // provider_id.
        final AdNetworkProvider provider = this.providers.get(sourceState.priority);
        if(provider != null) {

            final int unitId = sourceState.sourceId;
            final String key = formatKey(prefetch, unitId);
            // Keep it in order to cancel later
            synchronized(this.pendingRequests) {
                this.pendingRequests.put(key, adUnit);
            }
            // cacheTime records when the unit was last sent to resolve; updateAdSource carries it
            // over to the new unit list.
            sourceState.cacheTime = System.currentTimeMillis();
            synchronized(this.resolvedTimes) {
                this.resolvedTimes.put(key, System.currentTimeMillis());
            }

            this.runOnRepositoryThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // An older timeout under the same key is dropped first, so at most one
                        // timeout per key is pending.
                        cancelTimeout(key);
                        Runnable timeout = new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    synchronized (invalidProviders) {
                                        if(ServerConfig.debugEnabled) {
                                            Logger2.debug("    [" + prefetch + "][" + sourceState.sourceId + "] is not valid for resolving");
                                        }
                                        invalidProviders.add(sourceState.sourceId);
                                    }
                                    // A timeout is handled like NO_AD_PROFILE: the request is
                                    // disposed and listeners are told the resolve is complete.
                                    onResolveFailed(prefetch, sourceState.sourceId, key);
                                } catch (Exception e) {
                                    Logger2.error(e);
                                }
                            }
                        };

                        pendingResolves.put(key, timeout);
                        // 60000 ms; addCampaign and NO_AD_PROFILE cancel it through cancelTimeout
                        // if they arrive first.
                        handler.postDelayed(timeout, 60000L);
                        provider.resolveUnit(sourceState, appProps);

                    } catch (Throwable e) {
                        Logger2.error(e);
                    }
                }
            });
        }
    }

    /**
     * Runs the task inline when already on the repository thread, which keeps its order with the
     * caller; otherwise the task is posted wrapped in SafeRunnable. Either way a Throwable is
     * logged, not thrown.
     */
    public final void runOnRepositoryThread(Runnable target) {
        if (repositoryThread.getThreadId() == Thread.currentThread().getId()) {
            // Simply run in same thread
            runSafely(target);
        } else {
            handler.post(new SafeRunnable(this, target));
        }
    }

    public final void postDelayedTask(Runnable runnable, long delayInMS) {
        this.handler.postDelayed(runnable, delayInMS);
    }

    /**
     * Catching Throwable keeps a failing task from propagating to its caller or to the handler's
     * looper.
     */
    static void runSafely(Runnable target) {
        try {
            target.run();
        } catch (Throwable e) {
            Logger2.error(e);
        }
    }

    public final void cancelCallback(Runnable runnable) {
        this.handler.removeCallbacks(runnable);
    }

    /**
     * Delay for refreshTask; needs a non-null session config.
     */
    private long getRefreshInterval() {
        return this.sdkSession.getConfig().refreshInterval;
    }

    /**
     * Dispatches a provider event by its "type" string. Every event is ignored while the session
     * is suspended, and any exception is reported, not thrown.
     */
    public final void handleServerEvent(int providerId, JSONObject event) {
        try {
            if(this.sdkSession.suspended) {
                return;
            }
            String type = event.getString("type");
            // Merges the provider's new list into campaigns. Allowed new campaigns get a
            // NEED_CREATIVE status, known ones are replaced while keeping their counters, and this
            // provider's campaigns missing from the list are marked deleted. The raw list is then
            // stored and applyCampaigns republishes.
            if (type.equals("UPDATE_AD_LIST")) {
                JSONObject adsList = event.getJSONObject("adlist");
                try {
                    CampaignList list = CampaignList.fromJson(adsList);
                    List<Ad2> validAds = new LinkedList<Ad2>();
                    for (Ad2 f : list.campaigns) {
                        // Formats the device or SDK cannot show are dropped before the merge, so a
                        // rejected campaign also counts as missing below.
                        if(this.isAllowed(f)) {
                            validAds.add(f);
                        }
                    }
                    for(Ad2 f : validAds) {
                        Ad2 previous = null;
                        for(Ad2 f2 : this.campaigns) {
                            // Matching uses provider id plus campaign id, so equal campaign ids
                            // from different providers stay separate.
                            if(f2.getProviderId() == providerId && f.getCampaignId() == f2.getCampaignId()) {
                                previous = f2;
                                break;
                            }
                        }

                        if(previous == null) {
                            // A new campaign gets a status record only if none exists yet; its
                            // processed assets are cleared, so processing starts fresh.
                            this.createStatus(f.campaignKey, CreativeState.NEED_CREATIVE.ordinal(), f.getAllowedImpressions());
                            f.setStatus(CreativeState.NEED_CREATIVE);
                            this.campaigns.add(f);
                            this.engine.clearProcessed(f);

                        } else {
                            // For a known campaign, downloaded assets lead to READY or
                            // NEED_CREATIVE depending on prepareAssets. Missing assets reset the
                            // status to NEED_CREATIVE unless it already is.
                            boolean allDownloaded = MediaFiles.allDownloaded(this.engine.context, f.getAssets());
                            if(allDownloaded) {
                                if(!AssetValidator.prepareAssets(this.engine.context, f, this.sdkSession.getConfig().assetConfig.processOptions ) ) {
                                    this.engine.clearProcessed(previous);
                                    this.updateStatusType(f.campaignKey, CreativeState.NEED_CREATIVE.ordinal());
                                    Logger2.debug("Post processing error");
                                } else {
                                    this.updateStatusType(f.campaignKey, CreativeState.READY.ordinal());
                                }
                            } else if(previous.getStatus() != CreativeState.NEED_CREATIVE) {
                                this.engine.clearProcessed(previous);
                                this.updateStatusType(f.campaignKey, CreativeState.NEED_CREATIVE.ordinal());
                            }
                            // Counters come from the previous object first and are then
                            // overwritten from the stored record when one exists.
                            f.setImpressions(previous.getImpressions());
                            CampaignRecord status = this.campaignStatuses.get(f.campaignKey);
                            if(status != null) {
                                f.setStatus(CreativeState.values()[status.status]);
                                f.setLastView(status.lastView);
                                f.setImpressions(status.totalImpression);
                                f.setDeliveredImpressions(status.totalImpression);
                                f.setClicks(status.totalClick);
                                // -1 means the server sets no impression limit; any other changed
                                // value replaces the stored remaining count and is saved.
                                if(f.getAllowedImpressions() != -1 &&
                                        f.getAllowedImpressions() != status.allowedImpression) {
                                    status.allowedImpression = f.getAllowedImpressions();
                                    this.updateStatusType(f.campaignKey, f.getStatus().ordinal());
                                }
                            }
                            // Remove-then-add moves the updated campaign to the end of the list.
                            this.campaigns.remove(previous);
                            this.campaigns.add(f);
                        }

                        // Each label's caps are pushed into weightCache so capping in canDeliver
                        // sees the latest limits.
                        for(String tag : f.frequencyCaps.getLabelNames()) {
                            this.weightCache.putCaps(tag, f.frequencyCaps.getCaps(tag));
                        }
                    }

                    for (Ad2 f : this.campaigns) {
                        // Only this provider's campaigns with a negative db id are checked here; a
                        // campaign with a stored response row keeps its status.
                        if(f.getProviderId() == providerId && f.getDbId() < 0) {
                            boolean found = false;
                            for(Ad2 f2 : validAds) {
                                if(f.getProviderId() == providerId && f.getCampaignId() == f2.getCampaignId()) {
                                    found = true;
                                    break;
                                }
                            }
                            // The check on the status marks each missing campaign deleted once, so
                            // its processed assets are cleared only the first time.
                            if (!found
                                    && f.getStatus() != CreativeState.MARK_DELETED) {
                                this.updateStatusType(f.campaignKey, CreativeState.MARK_DELETED.ordinal());
                                f.setStatus(CreativeState.MARK_DELETED);
                                this.engine.clearProcessed(f);
                            }
                        }
                    }
                    // Stored under the provider's `.ad_list` path, which loadAdList and
                    // isAdListExpired read; this runs only after the merge succeeded.
                    this.keyValueStore.verifyPath(this.keyValueStore.networkPath(providerId, ".ad_list"), adsList.toString());
                    // The same list object is passed in, so this sets display times and sends
                    // DATA_ADLIST_CHANGED.
                    this.applyCampaigns(this.campaigns);

                    return;

                } catch(Throwable e) {
                    // A failed merge is reported, and neither the list nor the change event goes
                    // out.
                    ErrorReporter.report(this.eventListener, e);
                }

            } else if (type.equals("UPDATE_AD_UNIT")) {
                this.updateAdSource(providerId, event.getJSONArray("units"));

            } else if (type.equals("NEW_AD_PROFILE")) {
                // A resolved profile for a unit; placement_group and placement are optional and
                // are empty strings when absent.
                int unitId = event.getInt("unit_id");
                String prefetch = event.optString("placement_group");
                String placement = event.optString("placement");
                JSONObject adProfile = event.getJSONObject("profile");
                this.addCampaign(providerId, unitId, prefetch, placement, adProfile);

            } else if (type.equals("NO_AD_PROFILE")) {
                int unitId = event.getInt("unit_id");
                String prefetch = event.optString("placement_group");
                Logger2.debug("onNoAdProfile for provider (%d) : \n%d, %s", providerId, unitId, prefetch);
                try {
                    // No profile for the unit counts as a failed resolve, using the same key
                    // format as applyConfig.
                    this.onResolveFailed(prefetch, unitId, this.formatKey(prefetch, unitId));
                } catch (Throwable e) {
                    ErrorReporter.report(this.eventListener, e);
                }

            } else if (type.equals("ADREQ")) {
                this.handleAdRequest(providerId, event.getJSONObject("props"));

            } else if (type.equals("SLEEP")) {
                // SLEEP sets the matching unit's expireTime to get_up_time.
                this.updateGetUpTime(providerId, event.getInt("unit_id"), event.getLong("get_up_time"));

            } else if (type.equals("READY")) {
                // Readiness needs every provider's ready flag, so only the last provider to report
                // passes. That one triggers notifyReady, saves the shared object cache as JSON
                // under network path 0 `.script` on the repository thread, and schedules
                // refreshTask.
                boolean ready = true;
                for (int i = 0; i < this.providers.size(); i++) {
                    ready &= this.providers.valueAt(i).ready;
                }
                if(ready) {
                    this.notifyReady(true);
                    this.runOnRepositoryThread(new Runnable() {
                        public final void run() {
                            String key = keyValueStore.networkPath(0, ".script");
                            JSONObject json = new JSONObject(ObjectCache.getInstance());
                            keyValueStore.verifyPath(key, json.toString());
                        }
                    });
                    this.postDelayedTask(this.refreshTask, this.getRefreshInterval());
                }
            } else {
                Logger2.debug("Receive unknown event(%s) from network(%d) : %s", type, providerId, event.toString());
            }
        } catch (Throwable e) {
            ErrorReporter.report(this.eventListener, e);
        }
    }

    /**
     * Only the first unit that matches both provider and unit id is updated; no match does
     * nothing.
     */
    private void updateGetUpTime(int providerId, int unitId, long getUpTime) {
        for (AdSourceState state : this.providerUnits) {
            if (state.priority == providerId && state.sourceId == unitId) {
                state.expireTime = getUpTime;
                break;
            }
        }
    }

    /**
     * Creates and saves a zeroed status record only when none exists for the key. An existing
     * record is left as it is, counters included.
     */
    private void createStatus(String pkey, int state, int allowedImpression) {
        CampaignRecord status = (CampaignRecord) campaignStatuses.get(pkey);
        if(status != null) {
            return;

        } else {
            status = new CampaignRecord();
        }
        status.campaignId = pkey;
        status.lastView = 0;
        status.reused = 0;
        status.totalFileSize = 0;
        status.status = state;
        status.totalImpression = 0;
        status.totalClick = 0;
        status.allowedImpression = allowedImpression;
        this.campaignStatuses.put(pkey, status);
        this.campaignDb.saveCampaign(pkey, status.status, status.reused, status.totalFileSize,
                status.lastView, status.totalImpression, status.totalClick, status.allowedImpression);
    }

    /**
     * Writes the whole record back with the new status; an unknown key is ignored.
     */
    public final void updateStatusType(String pkey, int status) {
        CampaignRecord item = this.campaignStatuses.get(pkey);
        if(item == null) {
            return;
        }
        item.status = status;

        this.campaignDb.saveCampaign(pkey, item.status, item.reused, item.totalFileSize,
                item.lastView, item.totalImpression, item.totalClick, item.allowedImpression);
    }

    public final synchronized void clearCampaignDb() {
        this.campaignDb.clearAll();
    }

    public final synchronized void clearAdCache() {
        this.adCacheDb.clearPreferences();
    }

    /**
     * Counts one impression for campaign key prefetch. It sets lastView to the session clock and
     * raises the total. It lowers the remaining allowance and adds one to every frequency-cap
     * entry under the campaign's labels. It copies the values onto the matching campaign and saves
     * the record.
     */
    public final synchronized void recordImpression(String prefetch) {
        CampaignRecord item = this.campaignStatuses.get(prefetch);
        if(item == null) {
            return;
        }

        item.lastView = this.sdkSession.clock.now();
        item.totalImpression++;
        // -1 means unlimited, so only a positive allowance is lowered. Reaching 0 marks the
        // campaign deleted. Example: allowance 1 becomes 0 and the status becomes MARK_DELETED,
        // while -1 stays -1.
        if(item.allowedImpression != -1 && item.allowedImpression > 0) {
            item.allowedImpression--;
        }
        if(item.allowedImpression == 0) {
            item.status = CreativeState.MARK_DELETED.ordinal();
        }

        final long now = System.currentTimeMillis();
        for(Ad2 f : this.campaigns) {
            if(!f.campaignKey.equals(prefetch))
                continue;

            FrequencyCap wc = this.weightCache;
            int campaignId = f.getCampaignId();
            for(String unitGroup : f.frequencyCaps.getLabelNames()) {
                Map<Integer, CacheEntry> weights = wc.get(unitGroup);
                if(weights != null) {
                    List<LabelFreqCapRecord> list = new ArrayList<LabelFreqCapRecord>();
                    for(CacheEntry entry : weights.values()) {
                        long startTime = entry.startTime;
                        long period = entry.period;
                        // A new capping period starts once the current one has elapsed
                        if(period != 0L && Math.abs(now - startTime) > period) {
                            // Example: period 3600000, start 0 and now 4000000 restart the entry
                            // at now, and the increment below makes its count 1. A period of 0
                            // never restarts.
                            entry.count = 0;
                            entry.startTime = now;
                        }
                        // Every cap entry in the group's cache is counted and saved under its
                        // label.
                        LabelFreqCapRecord r = new LabelFreqCapRecord(unitGroup, entry.capId, entry.startTime, ++entry.count, entry.limit);
                        list.add(r);
                    }
                    // Each label group's updated entries are saved together in one call.
                    wc.database.updateLabelFreqCaps(unitGroup, list);
                }
            }
            // Only the first campaign with this key gets the updated values.
            f.setStatus(CreativeState.values()[item.status]);
            f.setLastView(item.lastView);
            f.setImpressions(item.totalImpression);
            f.setRemainingImpressions(item.allowedImpression);
            break;
        }

        this.campaignDb.saveCampaign(prefetch, item.status, item.reused, item.totalFileSize,
                                            item.lastView, item.totalImpression, item.totalClick, item.allowedImpression);
    }

    /**
     * Adds one to the click total for the campaign key, mirrors it on the first matching campaign,
     * and saves the record; an unknown key does nothing.
     */
    public final synchronized void recordFill(String prefetch) {
        CampaignRecord item = this.campaignStatuses.get(prefetch);
        if(item == null) {
            return;
        }

        item.totalClick++;

        for(Ad2 f : this.campaigns) {
            if(f.campaignKey.equals(prefetch)) {
                f.setClicks(item.totalClick);
                break;
            }
        }

        this.campaignDb.saveCampaign(prefetch, item.status, item.reused, item.totalFileSize,
                                            item.lastView, item.totalImpression, item.totalClick, item.allowedImpression);
    }

    /**
     * Rejects a video format when DeviceInfo.isSdkAtLeast14 fails, a format disabled in the
     * session config, and a format without a supported view type.
     */
    private boolean isAllowed(Ad2 f) {
        if (!DeviceInfo.isSdkAtLeast14() && AdFormat.isVideo(f.getFormat())) {
            return false;
        }
        // For SDK capability
        if(this.sdkSession.getConfig() != null) {
            SdkConfig config = this.sdkSession.getConfig();
            AdFormat format = f.getFormat();
            boolean rejectedByConfig = config.disabledFormats.contains(format);
            if(rejectedByConfig) {
                return false;
            }
        }
        boolean rejected = !ViewFactoryRegistry.getSupportedTypes().get(f.getFormat().ordinal());
        if(rejected) return false;
        return true;
    }

    /**
     * Builds a new unit list. Units of other providers are cloned with their counters and
     * expireTime reset, and this provider's units are parsed from JSON. The counts from
     * impressionRecords are then added back. The list is swapped in under the object lock before
     * DATA_AD_SOURCE_CONFIG_CHANGED is sent.
     */
    private void updateAdSource(int providerId, JSONArray breaks) {

        List<AdSourceState> entries = new LinkedList<AdSourceState>();

        // Copy old one
        for (AdSourceState state : this.providerUnits) {
            if (state.priority != providerId) {
                try {
                    AdSourceState cloned = (AdSourceState) state.clone();
                    // Counters are zeroed because the loop over impressionRecords below adds them
                    // up again for all units.
                    cloned.weight = 0;
                    cloned.timeoutSec = 0;
                    cloned.expireTime = 0L;
                    entries.add(cloned);
                } catch (CloneNotSupportedException e) {
                    Logger2.error(e);
                }
            }
        }

        // The array is read from its end, so the new units are listed in reverse of the JSON
        // order. A malformed entry is reported and skipped.
        for (int index = breaks.length() -1; index >= 0; index--) {
            JSONObject state = breaks.optJSONObject(index);
            if (state != null) {
                try {
                    AdSourceState entry = new AdSourceState();
                    entry.sourceId = state.getInt("unit_id");
                    entry.priority = state.getInt("provider_id");
                    JSONArray providerTags = state.getJSONArray("placement_groups");
                    String[] targetTags = new String[providerTags.length()];
                    for(int i = providerTags.length() - 1; i >= 0; i--) {
                        targetTags[i] = providerTags.getString(i);
                    }
                    entry.tags       = targetTags;
                    entry.score       = state.getDouble("weight");
                    entry.label         = state.getString("type");
                    entry.tag           = state.getString("pkey");
                    entry.extras      = state.getJSONObject("props");
                    entry.expireTime = state.optLong("get_up_time", 0L);
                    entry.enabled      = state.optBoolean("has_video", true);
                    entry.paused        = state.optBoolean("is_dynamic_price", false);
                    entry.weight        = 0;
                    entry.timeoutSec    = 0;
                    entry.lastUpdateTime = state.optLong("guard_time", 0L);
                    entry.ratio = state.optDouble("global_fill_rate", 1.0);
                    entry.provider = AdProvider.fromJson(state.optJSONObject("audience_targeting"));
                    // A missing layer defaults to 2; isSameAs compares this value with campaign
                    // layers.
                    entry.retryCount = state.optInt("layer", 2);
                    entry.unit = FreqCapConfig.fromJson(state.optJSONObject("impression_setting"));

                    // cacheTime is carried over from the previous unit with the same id, so the
                    // time of the last resolve request survives the refresh.
                    for (AdSourceState previousState : this.providerUnits) {
                        if (previousState.sourceId == entry.sourceId) {
                            entry.cacheTime = previousState.cacheTime;
                            break;
                        }
                    }

                    // A unit is dropped when it has video and DeviceInfo.isSdkAtLeast14 fails, or
                    // when neither video view type is supported.
                    boolean rejected = (!DeviceInfo.isSdkAtLeast14() && entry.enabled)
                            || (!ViewFactoryRegistry.getSupportedTypes().get(AdFormat.CARD_VIDEO_VAST.ordinal())
                            && !ViewFactoryRegistry.getSupportedTypes().get(AdFormat.NATIVE_VIDEO.ordinal()));
                    if(!rejected)
                        entries.add(entry);

                } catch (Throwable e) {
                    ErrorReporter.report(this.eventListener, e);
                }
            }
        }

        // Each record adds its requests to weight and its responses to timeoutSec of the first
        // unit with that id; computeScore reads these as request and fill totals.
        for(AdUnitStat record : this.impressionRecords) {
            for(AdSourceState s : entries) {
                if(s.sourceId == record.id) {
                    s.weight += record.request;
                    s.timeoutSec += record.response;
                    break;
                }
            }
        }

        // The swap and the event happen under the object lock, so they don't interleave with
        // synchronized readers such as getBreaks.
        synchronized(this) {
            this.providerUnits = entries;

            if (this.eventListener != null) {
                Bundle evtProps = new Bundle();
                evtProps.putInt("type", EventType.DATA_AD_SOURCE_CONFIG_CHANGED.ordinal());
                this.eventListener.dispatch(evtProps);
            }
        }
    }

    /**
     * Sets each campaign's display time, then publishes the list and sends DATA_ADLIST_CHANGED.
     */
    private void applyCampaigns(List<Ad2> campaigns) {
        final long defaultRefreshTime = this.sdkSession.getConfig().defaultDisplayTime;
        for(Ad2 f : campaigns) {
            applyRefreshTime(f, defaultRefreshTime);
        }

        this.campaigns = campaigns;

        if (this.eventListener != null) {
            Bundle evtProps = new Bundle();
            evtProps.putInt("type", EventType.DATA_ADLIST_CHANGED.ordinal());
            this.eventListener.dispatch(evtProps);
        }
    }

    /**
     * True only if the campaign exists, all its assets are downloaded and it is READY. Its
     * placement must belong to a known group and to one of the campaign's groups. Its delivery
     * time must be valid now, it must match the app tags, and no capping rule may block it. Any
     * exception is reported and gives false.
     */
    public final boolean canDeliver(String prefetch, String pkey) {
        try {
            Ad2 f = this.findCampaign(pkey);
            if(f == null)
                return false;

            if(!MediaFiles.allDownloaded(this.engine.context, f.getAssets()))
                return false;

            if(f.getStatus() != CreativeState.READY)
                return false;

            // Prefetching
            PlacementGroup group = this.sdkSession.findGroupOfPlacement(prefetch);
            // prefetch is a placement name here; its group's name selects the capping config used
            // at the end.
            if(group == null || group.name == null) {
                return false;
            }

            {
                boolean good = false;
                // The placement must appear in one of the campaign's own groups, not only in some
                // group.
                for(String p : f.getPlacementGroups()) {
                    PlacementGroup g = this.sdkSession.getPlacementGroup(p);
                    if(g != null && g.placements != null) {
                        for(Placement s : g.placements) {
                            if(s.name.equals(prefetch)) {
                                good = true;
                                break;
                            }
                        }
                    }
                    if(good) break;
                }
                // No matched prefetch or placement is found
                if(!good) return false;
            }

            // Session clock time is used for both the delivery time check and the capping check.
            long now = this.sdkSession.clock.now();

            // Delivery setting
            if(!AssetValidator.isReadyAt(f, now)) {
                return false;
            }
            {
                List<String> appVals = this.sdkSession.getAppTags();
                Set<String> tags = new HashSet<String>();
                for(String s : appVals)
                    tags.add(s);
                boolean matched = AssetValidator.matchesAnyGroup(f.provider, tags);
                if(!matched)
                    return false;
            }
            SdkConfig ctx = this.sdkSession.getConfig();
            if(ctx == null)
                return false;
            // Filter out
            {
                // Capping uses the group's config, the segment, the user state, weightCache and
                // the engine level.
                if(AssetValidator.isBlockedNow(f, now, ctx.getCapping(group.name), this.sdkSession.getSegmentId(), false, this.sdkSession.getUserState(), this.weightCache, this.engine.level)) {
                    return false;
                }
            }
            return true;

        } catch (final Throwable e) {
            ErrorReporter.report(this.eventListener, e);

        }
        return false;
    }

    /**
     * Reset all prefetch owner in every ad profile
     * */
    @Override
    public final void reset() {
        // Clearing every owner lets any group claim the campaigns again.
        synchronized(this.campaigns) {
            for (Iterator<Ad2> iterator = this.campaigns.iterator(); iterator.hasNext();) {
                Ad2 f = iterator.next();
                f.prefetchOwner = null;
            }
        }
        if(ServerConfig.debugEnabled) {
            Logger2.debug("    reset All Prefetch owner ");
        }
    }

    /**
     * Owner expiry for a group: the tracker's last shown time, or the tracker's now plus 600000 ms
     * when that time is 0.
     */
    @Override
    public final long getTimestamp(String prefetch) {
        long ts = this.expiryTracker.getLastShown(prefetch);
        if(ts == 0) {
            ts = this.expiryTracker.getNow()
                    + 600000L;
        }
        return ts;
    }

    /**
     * Handles a resolved profile. It parses the profile and stores the raw JSON to get a db id.
     * For a non-empty group it attaches a prefetch owner. An allowed profile is added to a copy of
     * the list with its status and caps, change and resolve events go out, and the pending request
     * is finished. Every other outcome ends in onResolveFailed for the same key: a null profile,
     * isUnitEnabled returning true, a rejected format or an exception.
     */
    private void addCampaign(int providerId, int unitId, String prefetch, String placement, JSONObject profile) {
        int status = 0;
        final String key = formatKey(prefetch, unitId);
        try {
            Ad2 f = Ad2.fromJson(profile);
            if(f != null && !this.isUnitEnabled(f.getUnitKey())) {
                // The response row is inserted before the format check, so a rejected profile
                // still has a stored row.
                int id = this.campaignDb.insertResponse(profile.toString());
                f.setDbId(id);
                if(!StringUtils.isEmpty(prefetch)) {
                    PrefetchOwner prefetchOwner = new PrefetchOwner();
                    prefetchOwner.group = prefetch;
                    prefetchOwner.expireTime = this.getTimestamp(prefetch);
                    f.prefetchOwner = prefetchOwner;
                    if(ServerConfig.debugEnabled) {
                        Logger2.debug("    [" + prefetch + "][" + f.getProfileId() + "] Prefetch add owner " + prefetchOwner.toString());
                    }
                }
                boolean ableToUse = this.isAllowed(f);
                if(ableToUse) {
                    applyRefreshTime(f, this.sdkSession.getConfig().defaultDisplayTime);

                    // A new list is built and assigned instead of editing campaigns in place.
                    List<Ad2> list = new LinkedList<Ad2>();
                    list.addAll(this.campaigns);
                    list.add(f);
                    // createStatus leaves an existing record untouched, so counters survive a
                    // profile for a known key.
                    this.createStatus(f.campaignKey, f.getStatus().ordinal(), f.getAllowedImpressions());
                    for(String tag : f.frequencyCaps.getLabelNames()) {
                        this.weightCache.putCaps(tag, f.frequencyCaps.getCaps(tag));
                    }
                    this.campaigns = list;

                    if (this.eventListener != null) {
                        Bundle evtProps = new Bundle();
                        evtProps.putInt("type", EventType.DATA_ADLIST_CHANGED.ordinal());
                        evtProps.putInt("is_unit_resolved", 1);
                        this.eventListener.dispatch(evtProps);
                        if(!StringUtils.isEmpty(prefetch)) {
                            Bundle resolved = new Bundle();
                            resolved.putInt("type", EventType.DATA_UNIT_RESOLVE_COMPLETE.ordinal());
                            resolved.putString("group", prefetch);
                            if(!StringUtils.isEmpty(placement)) {
                                resolved.putString("placement", placement);
                            }
                            resolved.putInt("provider_id", providerId);
                            resolved.putInt("unit_id", unitId);
                            resolved.putInt("is_unit_resolved", 1);
                            this.eventListener.dispatch(resolved);
                        }
                    }
                    // Cancels the timeout and prepares the request; refreshTask is scheduled if
                    // none remain.
                    this.finishPendingRequest(key);
                    status = 1;
                }
            }
        }catch(Throwable e) {
            ErrorReporter.report(this.eventListener, e);
        }

        // status stays 0 unless the campaign was added.
        if(status == 0) {
            this.onResolveFailed(prefetch, unitId, key);
        }
    }

    /**
     * Sends the provider's props as an AD_NETWORK_REQUEST event. It then counts the request per
     * unit and per UTC day, adding a response when result is 1. The day record is saved, and the
     * matching unit's weight and timeoutSec are raised to match.
     */
    private void handleAdRequest(int providerId, JSONObject props) {
        try {
            BundleFactory.putInt(props, EventKey.PROVIDER_ID, providerId);
            if(eventListener != null) {
                Bundle evtProps = new Bundle();
                evtProps.putString("props", props.toString());
                evtProps.putInt("type", EventType.AD_NETWORK_REQUEST.ordinal());
                this.eventListener.dispatch(evtProps);
            }

            long now = System.currentTimeMillis();
            // Truncates to the start of the UTC day: now 90000000 gives 86400000.
            long todayTimestamp = now - now % 86400000L;
            int unitId = props.getInt("unit_id");
            int adCount = props.getInt("result");
            AdUnitStat existing = null;
            for (AdUnitStat record : this.impressionRecords) {
                if (record.id == unitId && record.date == todayTimestamp) {
                    existing = record;
                    break;
                }
            }

            if(existing == null) {
                existing = new AdUnitStat();
                existing.id = unitId;
                existing.date = todayTimestamp;
                existing.request = 0;
                existing.response = 0;
                this.impressionRecords.add(existing);
            }

            existing.request++;
            if(adCount == 1) {
                existing.response++;
            }

            this.campaignDb.saveAdUnitStat(existing.id, existing.date, existing.request, existing.response);

            // The live unit counters are raised too, so computeScore sees the request without
            // waiting for updateAdSource.
            for (AdSourceState current : this.providerUnits) {
                if(current.sourceId == existing.id) {
                    current.weight++;
                    if(adCount == 1) {
                        current.timeoutSec++;
                    }
                    break;
                }
            }

        } catch (Throwable e) {
            ErrorReporter.report(this.eventListener, e);
        }
    }

    /**
     * Copies this provider's campaigns into AdRecord entries, with campaign id and version as
     * strings.
     */
    public final List<AdRecord> getCampaignsByProvider(int providerId) {
        List<AdRecord> targets = new LinkedList<AdRecord>();
        for (Ad2 record : campaigns) {
            if(record.getProviderId() == providerId) {
                AdRecord target = new AdRecord();
                target.recordType = providerId;
                target.adId = String.valueOf(record.getCampaignId());
                target.creativeId = String.valueOf(record.getVersion());
                target.recordId = record.getDbId();
                target.status = record.getStatus().ordinal();
                targets.add(target);
            }
        }

        return targets;
    }

    public final JSONObject loadAdList(int index) {
        return this.keyValueStore.readNetworkJson(index, ".ad_list");
    }

    /**
     * Full load. It needs a config, session info, a segment id, an app key, a codec level and a
     * stored ad source file, and otherwise reports not-ready. On the repository thread it loads
     * statuses and stats, stored profiles, the ad source config and ad lists, and builds
     * providers. It drops expired or deleted campaigns, deletes unused old asset files, starts the
     * providers and publishes the list.
     */
    public final void refreshAdSource() {
        if(this.sdkSession != null
                && this.sdkSession.getConfig() != null
                && this.sdkSession.getSessionInfo() != null
                && this.sdkSession.getSegmentId() != -1
                && this.sdkSession.appKey != null
                && DeviceInfo.getCodecLevel() != -1
                && FileHelper.exists2(this.keyValueStore.resolvePath(".ad_source"))) {

        } else {
            this.notifyReady(false);
            return;
        }

        // A pending refresh is cancelled, since the providers are rebuilt below.
        cancelCallback(this.refreshTask);
        this.runOnRepositoryThread(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                try {
                    // Load campaign status from db
                    {
                        for (CampaignRecord record : campaignDb.getCampaigns()) {
                            campaignStatuses.put(record.campaignId, record);
                        }
                        // Marked rows leave the database after the records were read, so the map
                        // still holds them and the pass below drops their campaigns.
                        campaignDb.deleteMarkedCampaigns();

                        long now = System.currentTimeMillis();
                        long todayTimestamp = now - now % 86400000L;
                        long retainDays = sdkSession.getConfig().statsRetention;
                        // Stats older than statsRetention ms before the start of today are purged
                        // before the rest are loaded.
                        campaignDb.deleteAdUnitStatsBefore(todayTimestamp - retainDays);
                        impressionRecords = campaignDb.getAdUnitStats();
                    }

                    // Load server response from db
                    List<Ad2> adList;
                    {
                        SparseArray<String> adResponses = campaignDb.getResponses();
                        adList = new LinkedList<Ad2>();
                        for (int i = 0; i < adResponses.size(); i++) {
                            Ad2 f = Ad2.fromJson(new JSONObject(adResponses.valueAt(i)));
                            if (f == null) {
                                Logger2.debug("Get response from DB that is not a valid profile : %s", adResponses.valueAt(i));
                                campaignDb.deleteResponse(adResponses.keyAt(i));
                            } else {
                                f.setDbId(adResponses.keyAt(i));
                                // A stored profile without a status record is deleted, not loaded.
                                if(!campaignStatuses.containsKey(f.campaignKey) ) {
                                    campaignDb.deleteResponse( f.getDbId() );
                                } else {
                                    adList.add(f);
                                }
                            }
                        }
                    }

                    // Load ad source config
                    {
                        // A fresh provider map replaces any earlier one.
                        providers = new SparseArray<AdNetworkProvider>();
                        if(adSourceConfig == null) {
                            JSONObject appConfigJson = keyValueStore.readJson(".ad_source");
                            if(appConfigJson != null)
                                adSourceConfig = AdSourceConfig.parseAdSourceConfig(appConfigJson);
                        }
                        if(adSourceConfig != null) {
                            engine.loadApp(adSourceConfig.app);
                            for (int i = 0; i < adSourceConfig.providers.size(); i++) {
                                ProviderConfig adNetworkInfo = adSourceConfig.providers.valueAt(i);
                                // For ADLIST providers the stored list is reloaded. Each campaign
                                // whose assets are on disk has its READY state worked out again. A
                                // bad list only reports an error.
                                if(adNetworkInfo.type.equals("ADLIST")) {
                                    try {
                                        // Load ad list
                                        JSONObject adListJson = loadAdList(adNetworkInfo.providerId);
                                        if(adListJson != null) {
                                            CampaignList list = CampaignList.fromJson(adListJson);
                                            for(Ad2 f : list.campaigns) {
                                                boolean allDownloaded = MediaFiles.allDownloaded(engine.context, f.getAssets());
                                                if(allDownloaded) {
                                                    if(!AssetValidator.prepareAssets(engine.context, f, sdkSession.getConfig().assetConfig.processOptions ) ) {
                                                        updateStatusType(f.campaignKey, CreativeState.NEED_CREATIVE.ordinal());
                                                        Logger2.debug("Post processing error");
                                                    } else {
                                                        updateStatusType(f.campaignKey, CreativeState.READY.ordinal());
                                                    }
                                                }
                                                adList.add(f);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        ErrorReporter.report(eventListener, e);
                                    }
                                }
                                AdNetworkProvider provider = new AdNetworkProvider(CampaignRepository.this, adSourceConfig.app, adSourceConfig.inventories, adNetworkInfo, adSourceConfig.units.get(adNetworkInfo.providerId));
                                providers.put(adNetworkInfo.providerId, provider);
                            }
                        }
                    }

                    // Apply stored status to each campaign
                    weightCache.reload();
                    // Session clock time against which end times are checked.
                    final long now = sdkSession.clock.now();
                    Map<String, Boolean> assetHits = new HashMap<String, Boolean>();
                    for (Iterator<Ad2> it = adList.iterator(); it.hasNext(); ) {
                        Ad2 f= it.next();

                        // A campaign without a status record is treated as deleted and dropped
                        // below.
                        CampaignRecord status2 = campaignStatuses.get(f.campaignKey);
                        if(status2 != null) {
                            f.setStatus(CreativeState.values()[status2.status]);
                            f.setLastView(status2.lastView);
                            f.setImpressions(status2.totalImpression);
                            f.setDeliveredImpressions(status2.totalImpression);
                            f.setClicks(status2.totalClick);
                            f.setRemainingImpressions(status2.allowedImpression);
                        } else {
                            Logger2.debug("Something wrong with campaign status!");
                            f.setStatus(CreativeState.MARK_DELETED);
                        }

                        // Deleted or ended campaigns are dropped. One with a db row loses the row
                        // and, if it had files, sends a remove event with size, reuse and
                        // impressions. An ad list campaign reports removal by campaign id instead.
                        if(f.getStatus() == CreativeState.MARK_DELETED || f.getEndTime() < now) {
                            if(status2 != null) {
                                if(f.getDbId() != -1) {
                                    campaignDb.deleteResponse(f.getDbId());
                                    boolean stale = status2.totalFileSize > 0;
                                    if (stale) {
                                        JSONObject statProps = BundleFactory.fromCampaign(f);
                                        BundleFactory.putLong(statProps, EventKey.TOTAL_FILE_SIZE, status2.totalFileSize);
                                        BundleFactory.putInt(statProps, EventKey.REUSE, status2.reused);
                                        BundleFactory.putInt(statProps, EventKey.IMPRESSIONS, status2.totalImpression);
                                        engine.eventTracker.sendRemove(statProps);
                                    }

                                } else {
                                    if(status2.totalFileSize > 0) {
                                        engine.eventTracker.reportRemove(f.getCampaignId(),
                                                status2.totalImpression,
                                                status2.totalFileSize,
                                                f.getCategory(),
                                                f.getVersion());
                                    }
                                }
                                campaignStatuses.remove(f.campaignKey);
                            }
                            it.remove();
                            continue;
                        }

                        // Asset file names of the remaining campaigns are collected so the sweep
                        // below keeps them.
                        for(Asset asset : f.getAssets().values()) {
                            switch (asset.type) {
                                case IMAGE:
                                    assetHits.put(((ImageAsset)asset).fileName, true);
                                    break;
                                case VIDEO:
                                    assetHits.put(((VideoAsset)asset).fileName, true);
                                    break;
                                case REMOTE_FILE:
                                    assetHits.put(((RemoteFileAsset)asset).fileName, true);
                                    break;
                                case TEXT_FILE:
                                    assetHits.put(((TextFileAsset)asset).fileName, true);
                                    break;
                            }
                        }
                    }

                    // Delete stale files that no remaining campaign refers to
                    try {
                        // A file is deleted only when its name splits into exactly two parts on
                        // '_', no remaining asset uses it, and its age exceeds fileRetention ms.
                        // Example: with 86400000 retention, an unused "a_b" modified two days ago
                        // is deleted, while "a_b_c" is kept.
                        long timeout = sdkSession.getConfig().fileRetention;
                        long now2 = System.currentTimeMillis();

                        final String dirShared = StorageUtil.getInstance(sdkSession.context).sharedDir;
                        final String dirPerApp = StorageUtil.getInstance(sdkSession.context).appDir;

                        if(StorageUtil.isSharedStorageAvailable()) {
                            try {
                                File sharedFolder = new File(dirShared);
                                if (sharedFolder.exists())
                                    for (File file : sharedFolder.listFiles()) {
                                        String[] tokens = file.getName().split("_");
                                        if (tokens.length == 2) {
                                            try {
                                                if (!assetHits.containsKey(file.getName())) {
                                                    if (Math.abs(now2 - file.lastModified()) > timeout) {
                                                        file.delete();
                                                        if (ServerConfig.debugEnabled) {
                                                            Logger2.debug("delete " + file.getName());
                                                        }
                                                    }
                                                }
                                            } catch (Throwable e) {
                                                ErrorReporter.report(eventListener, e);
                                            }
                                        }
                                    }
                            } catch (Throwable e) {
                                ErrorReporter.report(eventListener, e);
                            }
                        }

                        // The per-app folder is swept separately only when it differs from the
                        // shared one.
                        if(!dirShared.equals(dirPerApp)) {
                            try {
                                File perFolder = new File(dirPerApp);
                                if(perFolder.exists())
                                    for (File file : perFolder.listFiles()) {
                                        String[] tokens = file.getName().split("_");
                                        if (tokens.length == 2) {
                                            try {
                                                if (!assetHits.containsKey(file.getName())) {
                                                    if (Math.abs(now2 - file.lastModified()) > timeout) {
                                                        file.delete();
                                                        if (ServerConfig.debugEnabled) {
                                                            Logger2.debug("delete " + file.getName());
                                                        }
                                                    }
                                                }
                                            } catch (Throwable e) {
                                                ErrorReporter.report(eventListener, e);
                                            }
                                        }
                                    }
                            }catch(Throwable e) {
                                ErrorReporter.report(eventListener, e);
                            }
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(eventListener, e);
                    }

                    // The object cache is emptied before the providers start.
                    ObjectCache.getInstance().clear();
                    for(int i = 0; i < providers.size(); i++) {
                        providers.valueAt(i).start();
                    }
                    // Set after start; until then hasStaleAdList reports everything as stale.
                    isResolving = true;

                    applyCampaigns(adList);
                }catch(Throwable e) {
                    ErrorReporter.report(eventListener, e);
                    // isLoading is reset on failure as well, before not-ready is reported.
                    isLoading = false;
                    notifyReady(false);
                    return;
                }
                isLoading = false;
                // Without providers no READY event can come, so readiness is reported now.
                if(providers.size() == 0) {
                    notifyReady(true);
                }

            }
        });
    }

    /**
     * True before resolving starts. Otherwise true only for a running provider with a script
     * engine that is either an ADLIST whose stored list has expired or an ADTAG that has not sent
     * its tag.
     */
    public final synchronized boolean hasStaleAdList() {
        if(!isResolving)
            return true;
        boolean expired = isAdListExpired();
        for(int i = 0; i < providers.size(); i++) {
            AdNetworkProvider p = providers.valueAt(i);
            if(!p.stopped
                    && p.scriptEngine != null) {
                boolean rtn = (p.adNetworkInfo.type.equals("ADLIST") && expired)
                        || (p.adNetworkInfo.type.equals("ADTAG") && !p.adTagSent);
                if(rtn) return true;
            }
        }
        return false;
    }

    @Override
    public final void onEvent(Bundle eventProps) {
        try {
            if (this.isShutDown)
                return;

            // An out-of-range type ordinal throws here and is reported by the outer catch.
            EventType eventType = EventType.values()[eventProps.getInt("type")];

            // Runs the expiry cleanup and the file sweep on a new thread, over copies of campaigns
            // and activeCampaignIds. Unlike refreshAdSource it keeps campaigns attached to a
            // window, and it also keeps cover keys. The campaign list itself is not changed, but
            // status records and db rows are removed.
            if(eventType == EventType.SESSION_END) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(campaigns == null || activeCampaignIds == null
                                    || campaignStatuses == null
                                    || sdkSession.getConfig() == null)
                                return;

                            List<Ad2> ads = new LinkedList<Ad2>();
                            ads.addAll(campaigns);
                            Set<String> activeIds = new HashSet<String>();
                            activeIds.addAll(activeCampaignIds);

                            long timeout = sdkSession.getConfig().fileRetention;
                            long now2 = System.currentTimeMillis();
                            final long now = sdkSession.clock.now();
                            Map<String, Boolean> assetHits = new HashMap<String, Boolean>();
                            for (Iterator<Ad2> it = ads.iterator(); it.hasNext(); ) {
                                Ad2 f = it.next();
                                String pkey = f.campaignKey;

                                CampaignRecord status2 = campaignStatuses.get(pkey);

                                // A campaign with no status record is treated as deleted.
                                if(status2 == null && f.getStatus() != CreativeState.MARK_DELETED) {
                                    if(ServerConfig.debugEnabled) {
                                        Logger2.debug("Something wrong with campaign [" + pkey + "] status " + f.getStatus());
                                    }
                                    f.setStatus(CreativeState.MARK_DELETED);
                                }

                                // A campaign is kept while its view is attached, even if deleted
                                // or ended.
                                if(activeIds.contains(pkey) || (f.getStatus() != CreativeState.MARK_DELETED && f.getEndTime() >= now)) {
                                    for(Asset asset : f.getAssets().values()) {
                                        switch (asset.type) {
                                            case IMAGE:
                                                assetHits.put(((ImageAsset)asset).fileName, true);
                                                break;
                                            case VIDEO:
                                                assetHits.put(((VideoAsset)asset).fileName, true);
                                                break;
                                            case REMOTE_FILE:
                                                assetHits.put(((RemoteFileAsset)asset).fileName, true);
                                                break;
                                            case TEXT_FILE:
                                                assetHits.put(((TextFileAsset)asset).fileName, true);
                                                break;
                                        }
                                    }
                                    // Lets AssetValidator add more file keys for this campaign to
                                    // the kept set.
                                    AssetValidator.putCoverKeys(f, assetHits);
                                } else {
                                    if(status2 != null) {
                                        if(f.getDbId() != -1) {
                                            campaignDb.deleteResponse(f.getDbId());
                                            boolean stale = status2.totalFileSize > 0;
                                            if (stale) {
                                                JSONObject statProps = BundleFactory.fromCampaign(f);
                                                BundleFactory.putLong(statProps, EventKey.TOTAL_FILE_SIZE, status2.totalFileSize);
                                                BundleFactory.putInt(statProps, EventKey.REUSE, status2.reused);
                                                BundleFactory.putInt(statProps, EventKey.IMPRESSIONS, status2.totalImpression);
                                                engine.eventTracker.sendRemove(statProps);
                                            }

                                        } else {
                                            if(status2.totalFileSize > 0) {
                                                engine.eventTracker.reportRemove(f.getCampaignId(),
                                                        status2.totalImpression,
                                                        status2.totalFileSize,
                                                        f.getCategory(),
                                                        f.getVersion());
                                            }
                                        }
                                        campaignStatuses.remove(f.campaignKey);
                                    }
                                    // Removal affects only the local copy, not campaigns.
                                    it.remove();
                                }
                            }

                            final String dirShared = StorageUtil.getInstance(sdkSession.context).sharedDir;
                            final String dirPerApp = StorageUtil.getInstance(sdkSession.context).appDir;

                            if (StorageUtil.isSharedStorageAvailable()) {
                                try {
                                    File sharedFolder = new File(dirShared);
                                    if (sharedFolder.exists())
                                        for (File file : sharedFolder.listFiles()) {
                                            String[] tokens = file.getName().split("_");
                                            if (tokens.length == 2) {
                                                try {
                                                    if (!assetHits.containsKey(file.getName())) {
                                                        if (Math.abs(now2 - file.lastModified()) > timeout) {
                                                            file.delete();
                                                            if (ServerConfig.debugEnabled) {
                                                                Logger2.debug("delete " + file.getName());
                                                            }
                                                        }
                                                    }
                                                } catch (Throwable e) {
                                                    ErrorReporter.report(eventListener, e);
                                                }
                                            }
                                        }
                                } catch (Throwable e) {
                                    ErrorReporter.report(eventListener, e);
                                }
                            }

                            if (!dirShared.equals(dirPerApp)) {
                                try {
                                    File perFolder = new File(dirPerApp);
                                    if (perFolder.exists())
                                        for (File file : perFolder.listFiles()) {
                                            String[] tokens = file.getName().split("_");
                                            if (tokens.length == 2) {
                                                try {
                                                    if (!assetHits.containsKey(file.getName())) {
                                                        if (Math.abs(now2 - file.lastModified()) > timeout) {
                                                            file.delete();
                                                            if (ServerConfig.debugEnabled) {
                                                                Logger2.debug("delete " + file.getName());
                                                            }
                                                        }
                                                    }
                                                } catch (Throwable e) {
                                                    ErrorReporter.report(eventListener, e);
                                                }
                                            }
                                        }
                                } catch (Throwable e) {
                                    ErrorReporter.report(eventListener, e);
                                }
                            }
                        }catch(Throwable e) {
                            ErrorReporter.report(eventListener, e);
                        }
                    }
                }).start();
            } else if(eventType == EventType.AD_VIEW_ATTACHED_TO_WINDOW_STATE) {
                // result 1 means attached. The set keeps deleted campaigns in cleanup and in the
                // session-end sweep.
                boolean active = eventProps.getInt("result") == 1;
                String cid = eventProps.getString("campaign_id");
                if(active) {
                    this.activeCampaignIds.add(cid);
                } else {
                    this.activeCampaignIds.remove(cid);
                }
            } else if (eventType == EventType.SDK_SHUT_DOWN) {
                this.isShutDown = true;
            }
        }catch(Throwable e) {
            ErrorReporter.report(this.eventListener, e);
        }
    }

    /**
     * The only event types this listener handles.
     */
    private final EventType[] eventTypes = new EventType[] {
            EventType.SESSION_END,
            EventType.AD_VIEW_ATTACHED_TO_WINDOW_STATE,
            EventType.SDK_SHUT_DOWN,
    };

    @Override
    public final List<EventType> getEventTypes() {
        return Arrays.asList(this.eventTypes);
    }

    public final boolean isUnitEnabled(String pkey) {
        return this.sdkSession.isUnitEnabled(pkey);
    }

    /**
     * Only "ALLOWED_DELIVERY" is answered, with "Y" or "N"; any other name, or an exception,
     * returns an empty string.
     */
    public final Object queryDelivery(String objectName, JSONObject context) {
        try{
            if(objectName != null && objectName.equals("ALLOWED_DELIVERY")) {
                return this.checkDeliverySetting(context);
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        return "";
    }

    /**
     * "N" when the schedule is not active on the session clock or does not target the segment. A
     * missing delivery_setting or a parse error gives "Y".
     */
    private String checkDeliverySetting(JSONObject deliverySetting) {
        try{
            if (deliverySetting != null && deliverySetting.has("delivery_setting")) {
                Schedule schedule = Schedule.fromJson(deliverySetting.getJSONObject("delivery_setting"));
                boolean scheduleChecked = AssetValidator.isInSchedule(schedule, this.sdkSession.clock.now());
                if(!scheduleChecked)
                    return "N";

                boolean appChecked = AssetValidator.matchesTarget(schedule, this.sdkSession.getSegmentId());
                if(!appChecked)
                    return "N";
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        return "Y";
    }

    /**
     * True when the ad source is enabled, the session is not suspended and a placement key is set,
     * and either a reload was requested or the stored file is older than adSourceTtl. Example: a
     * ttl of 60000 with the file saved 90000 ms ago gives true.
     */
    public final synchronized boolean shouldReloadAdSource() {
        if(this.sdkSession.getConfig() == null
                || !this.sdkSession.getConfig().isAdSourceEnabled()
                || this.sdkSession.suspended) {
            return false;
        }
        long nullTimestamp = adSourceTtl;
        String pKey = this.lastPlacementKey;
        boolean isStaleAdSource = pKey != null &&
                (this.sdkSession.isReloadRequested() ||
                    Math.abs(System.currentTimeMillis() - this.keyValueStore.getTimestamp(".ad_source")) > nullTimestamp);
        return isStaleAdSource;
    }

    public final synchronized  boolean isAdSourceDirty() {
        return this.adSourceChanged;
    }

    /**
     * True as soon as one ADLIST provider's stored list is older than adListTtl. False when there
     * is no config, the ad source is disabled or the session is suspended.
     */
    public final synchronized boolean isAdListExpired() {
        if(this.adSourceConfig == null
                || this.sdkSession.getConfig() == null
                || !this.sdkSession.getConfig().isAdSourceEnabled()
                || this.sdkSession.suspended) {
            return false;
        }
        for(int i = 0; i < adSourceConfig.providers.size(); i++) {
            ProviderConfig item = adSourceConfig.providers.valueAt(i);
            if(item.type.equals("ADLIST")) {
                long loadTime = this.keyValueStore.loadTimestamp(this.keyValueStore.networkPath(item.providerId, ".ad_list"));
                if(Math.abs(System.currentTimeMillis() - loadTime) > adListTtl) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses the new config and writes it to `.ad_source`. It is adopted only when the write
     * succeeds, and adSourceChanged is then set if its updatedTime differs from the old one, or
     * from 0 when none was loaded. A parse failure, a failed write or an exception returns false.
     */
    public final synchronized boolean saveAdSource(JSONObject configJson) {
        try {
            AdSourceConfig config = AdSourceConfig.parseAdSourceConfig(configJson);
            if(config != null) {
                // The reload request is cleared once the JSON parses, even if the write then
                // fails.
                this.sdkSession.setReloadRequested(false);

                if(this.keyValueStore.verifyFile(".ad_source", configJson.toString())) {
                    long lastUpdated = (this.adSourceConfig != null)
                            ? this.adSourceConfig.updatedTime
                            : 0L;
                    this.adSourceConfig = config;
                    this.adSourceChanged = this.adSourceConfig.updatedTime != lastUpdated;
                    return true;
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(this.eventListener, e);
        }
        return false;
    }

    /**
     * Stores the new TTLs and requests a reload when the placement key changes, including a change
     * to or from null.
     */
    public final synchronized void updateConfig(long adListTTL, long adSourceTTL, String placementKey) {
        adListTtl = adListTTL;
        adSourceTtl = adSourceTTL;

        if(this.lastPlacementKey != placementKey
                || (this.lastPlacementKey != null && !this.lastPlacementKey.equals(placementKey))) {
            this.sdkSession.setReloadRequested(true);
        }
        this.lastPlacementKey = placementKey;
    }

    /**
     * Calls the callback at most once per assignment, and clears adSourceChanged on every call.
     */
    final void notifyReady(boolean result) {
        if(this.readyCallback != null) {
            this.readyCallback.onComplete(result);
            this.readyCallback = null;
        }
        this.adSourceChanged = false;
    }

    public final synchronized FrequencyCap getWeightCache() {
        return this.weightCache;
    }

    /**
     * Display time is the video's duration for a campaign with a video asset, and the given
     * default otherwise.
     */
    private static void applyRefreshTime(Ad2 f, long refreshTime) {
        f.setDisplayTime(
                (f.hasAsset(AdField.VIDEO)) ?
                        ((VideoAsset) f.getAsset(AdField.VIDEO)).duration :
                        refreshTime
        );
    }

    /**
     * Blends a smoothed fill rate with the unit's ratio: (1-c)*((fills+t)/(requests+t)) + c*ratio,
     * where timeoutSec holds fills and weight holds requests. With no requests the first term is
     * 1. Example: c 0.5, t 10, 10 fills in 30 requests and ratio 1.0 give 0.5*0.5 + 0.5 = 0.75.
     */
    @Override
    public final double computeScore(double controlFactor, AdSourceState sourceState, double threshold) {
        return (1.0 - controlFactor) * ((sourceState.timeoutSec + threshold) / (threshold + sourceState.weight))
                        + controlFactor * sourceState.ratio;
    }

}
