/*
 * Singleton that bootstraps the SDK and serves its public API. The constructor starts Initializer
 * on a new thread; after the integration check passes, initialize builds the repository, schema
 * migration, download pipeline, core service threads and listeners, sets initialized, and posts a
 * main-thread flush of the tasks queued by postTask. Most public methods return early unless
 * enabled, and often also initialized; otherwise they encode the request as a Bundle whose "type"
 * is an EventType ordinal and dispatch it through eventDispatcher. onEvent receives four of those
 * types back, including the BLOCK_AD Bundle built by blockAd.
 */
package com.elderix.sdk.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elderix.sdk.download.DownloadResolver;
import com.elderix.sdk.download.FillRateResolver;
import com.elderix.sdk.download.LabelAwareResolver;
import com.elderix.sdk.download.DecisionTimeoutListener;
import com.elderix.sdk.download.PrefetchScheduler;
import com.elderix.sdk.download.PrefetchTimer;
import com.elderix.sdk.download.UnitSelector;
import com.elderix.sdk.cache.helper.DeepLinkHandler;
import com.elderix.sdk.cache.web.WebPlayerConfig;
import com.elderix.sdk.context.SdkCallback;
import com.elderix.sdk.context.Task;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.config2.ConfigUpdater;
import com.elderix.sdk.config2.FileCache;
import com.elderix.sdk.download2.HttpRequester;
import com.elderix.sdk.download2.PrefetchQueue;
import com.elderix.sdk.handler.CampaignRepository;
import com.elderix.sdk.handler.CampaignRepositoryHandler;
import com.elderix.sdk.cache2.CampaignRecord;
import com.elderix.sdk.media.BitmapCache;
import com.elderix.sdk.measurement.ias.CounterStore;
import com.elderix.sdk.measurement.ias.EmptySdkCallback;
import com.elderix.sdk.measurement.ias.PlaybackTimer;
import com.elderix.sdk.measurement.ias.VisibilityTracker;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.CreativeState;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.tracking.AppConfig;
import com.elderix.sdk.tracking.BundleFactory;
import com.elderix.sdk.tracking.EventTracker;
import com.elderix.sdk.util.AdvertisingIdProvider;
import com.elderix.sdk.util.DeviceInfo;
import com.elderix.sdk.util.DeviceUtils2;
import com.elderix.sdk.util.FetchChecker;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.SchemaMigrator;
import com.elderix.sdk.util.ServerClock;
import com.elderix.sdk.util.StorageUtil;
import com.elderix.sdk.util.StringUtils;
import com.torrobex.sdk.ADEventListener;
import com.torrobex.sdk.ActivityStatusListener;
import com.elderix.sdk.AdRequest;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkCore implements EventListener {

    /**
     * Created lazily inside the synchronized getInstance methods; volatile so other threads see
     * the published reference.
     */
    private static volatile SdkCore instance = null;

    /**
     * Set true only near the end of initialize, once every component exists; methods that need
     * those components return early while it is false.
     */
    public boolean initialized = false;

    Context appContext = null;

    public AdRepository engine = null;
    public PersistentStore eventDispatcher = null;    // 服務事件派發器

    public AdRequestManager placementManager = null;

    /**
     * Holds tasks queued by postTask until initialization is done; access is guarded by
     * synchronizing on the list, and flushPendingTasks swaps in a fresh list instead of clearing
     * it.
     */
    List<Task> pendingTasks = null;
    TaskQueue uiTaskRunner = null;
    TaskQueue bgTaskRunner = null;

    PrefetchScheduler adSession = null;
    DownloadResolver adController = null;
    UnitSelector adTracker = null;

    public SdkContext coreService = null;   // 核心服務代理

    BlockTracker blockTracker = null;
    public CacheEntry adLoader = null;
    public BitmapCache bitmapCache = null;

    ServerClock fileCache = null;
    PlaybackTimer appStateTracker = null;
    SessionTracker sessionTracker = null;

    /**
     * Single-thread executor created in initialize; it delivers impression and click callbacks to
     * the app listener one at a time, in submission order.
     */
    ExecutorService executor = null;

    @SuppressWarnings("unused")
    private Object activityContext = null;
    @SuppressWarnings("unused")
    private Object viewContext = null;

    /**
     * Weakly held so the SDK does not keep the app's listener reachable; trackTrigger stops once
     * it is null or collected.
     */
    private WeakReference<ADEventListener> eventListener = null;

    DeepLinkHandler deepLinkHandler = null;

    String deviceId = null;

    /**
     * Campaign ids whose ad view is currently attached; being a set, repeated attaches of one
     * campaign record it once and a single detach removes it.
     */
    public Set<String> attachedCampaignIds = null;

    public AdPlaybackManager networkMonitor = null;

    /**
     * Its per-key check results are listed by ManifestWarningTask when integration fails.
     */
    DeviceUtils2 integrationChecker = null;
    /**
     * Cleared only when the integration check itself fails; Initializer uses it to choose between
     * the manifest warning and a retry.
     */
    boolean integrateValid = true;

    /**
     * Written by checkIntegration and cleared by SDK_SHUT_DOWN; nearly every public method does
     * nothing while it is false.
     */
    public boolean enabled = true;

    /**
     * Reports ready only once the engine exists, and then when the engine is online or Play
     * Services are unavailable. Example: on a device without Play Services the first call stores
     * networkState 2, so every later call returns true whatever isOnline says. Any error yields
     * false.
     */
    public final boolean isReady() {
        try {

            if (this.engine == null) {
                return false;
            }

            if (this.networkState == 0) { // 第一次請求才獲取並記憶網路狀態
                this.networkState = AdvertisingIdProvider.isPlayServicesAvailable(this.appContext)
                        ? 1
                        : 2;
            }

            return this.engine.isOnline() || this.networkState == 2;
        } catch (Throwable e) {
            Logger2.logError(e);
            return false;
        }
    }

    // queue the task and flush the queue on the main thread
    public final void postTask(Task task) {
        // The flush posted next does nothing until initialized, so tasks added before that stay
        // queued until InitFlushTask replays them.
        synchronized (this.pendingTasks) {
            this.pendingTasks.add(task);
        }
        mainHandler.post(new FlushTask(this));
    }

    /**
     * The first call creates the instance with mode 1 for debug or 0 otherwise; later calls keep
     * the instance and only switch the mode through setMode.
     */
    public static synchronized SdkCore getInstance(Context context, boolean debug) {
        if (instance == null) {
            instance = new SdkCore(context, debug ? 1 : 0);
        } else {
            instance.setMode(debug);
        }

        return instance;
    }

    /**
     * Creates the instance with mode -1 when none exists; an existing instance keeps its mode.
     */
    public static synchronized SdkCore getInstance(Context context) {

        if (instance == null) {
            instance = new SdkCore(context, -1);
        }

        return instance;
    }

    /**
     * Before initialization only initMode changes, and initialize reads it later; after
     * initialization the engine's debug mode is switched directly.
     */
    private synchronized void setMode(boolean debug) {
        this.initMode = debug ? 1 : 0;

        if (this.enabled && this.initialized) {
            if (this.engine != null) {
                this.engine.setDebugMode(debug);
            }
        }
    }

    /**
     * Each entry is a soft reference, so ActivityCallback skips listeners the collector has
     * cleared; a null set means none is notified.
     */
    Set<SoftReference<ActivityStatusListener>> activityListeners = null;

    /**
     * pendingTasks and mainHandler exist before the Initializer thread starts, so postTask works
     * at once; field initializers such as initRetryTask have already run by this point.
     */
    private SdkCore(Context context, int initMode) {

        Logger2.log("I2WAPI");

        this.appContext = context.getApplicationContext();
        this.mainHandler = new Handler(context.getMainLooper());
        this.integrationChecker = new DeviceUtils2();

        this.pendingTasks = new ArrayList<>();

        this.initMode = initMode;

        // The integration check and initialize run on this new thread, not on the caller's.
        new Thread(new Initializer(this)).start();
    }

    /**
     * pauseCount counts resumed activities. Only the step from 0 to 1 fires onResume, and it also
     * starts a session when none is running. Example: activity A resumes (0 to 1, callbacks fire),
     * then B resumes before A pauses (1 to 2, nothing fires).
     */
    public final void onActivityResume() {

        if (!this.enabled) {
            return;
        }

        PlaybackTimer tracker = this.appStateTracker;

        if (tracker.pauseCount++ == 0) {
            if (tracker.callback != null) {
                tracker.callback.onResume();
            }

            // no session running yet
            if (tracker.startTime == 0L) {
                if (tracker.callback != null) {
                    tracker.callback.onStart();
                }
                // Drops a tick still pending from an earlier pause before the new start time is
                // recorded.
                tracker.handler.removeCallbacks(tracker.tickTask);
                tracker.startTime = System.currentTimeMillis();
            }
        }

        Logger2.log("APP_STATE", "ActivityResume - count: %s",
                new Object[]{String.valueOf(tracker.pauseCount)});
    }

    public final void onActivityPause() {

        if (!this.enabled) {
            return;
        }

        PlaybackTimer tracker = this.appStateTracker;

        // Only the last pause, the one that brings the count back to 0, fires onPause; the tick is
        // removed and re-posted 2000 ms later, so one tick at most stays pending.
        if (--tracker.pauseCount == 0) {
            if (tracker.callback != null) {
                tracker.callback.onPause();
            }
            tracker.handler.removeCallbacks(tracker.tickTask);
            tracker.handler.postDelayed(tracker.tickTask, 2000L);
        }

        Logger2.log("APP_STATE", "ActivityPause - count: %s",
                new Object[]{String.valueOf(tracker.pauseCount)});
    }

    /**
     * Forwards only intents whose data URI host is exactly "adpreview" or "crystalexpress" to the
     * deep link handler, along with the engine and dispatcher; all other intents are ignored.
     */
    public final void handleDeepLink(Activity activity) {

        if (!this.enabled) {
            return;
        }

        if (activity == null) {
            return;
        }

        DeepLinkHandler handler = this.deepLinkHandler;
        AdRepository repository = this.engine;
        PersistentStore dispatcher = this.eventDispatcher;

        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null && intent.getData() != null) {
                String host = intent.getData().getHost();
                if (host != null && (host.equals("adpreview") || host.equals("crystalexpress"))) {
                    handler.handlePreview(intent.getData(), activity, repository, dispatcher);
                }
            }
        }
    }

    public static String getSdkVersion() {
        return StringUtils.getVersionString();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Dispatches TASK_BACKGROUND_FETCH; the request is dropped silently when disabled or not yet
     * initialized.
     */
    public final void requestBackgroundFetch() {
        if (!this.enabled || !this.initialized) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("type", EventType.TASK_BACKGROUND_FETCH.ordinal());
        this.eventDispatcher.dispatch(bundle);
    }

    /**
     * Returns null when disabled, not initialized or given a null name; otherwise returns the
     * engine's lookup result.
     */
    public final PlacementGroup getPlacement(String placementName) {
        if (!this.enabled || !this.initialized) {
            return null;
        }

        if (placementName == null) {
            return null;
        }

        return this.engine.getPlacement(placementName);
    }

    /**
     * Handles the four types listed in observedEvents. BLOCK_AD comes from the Bundle built by
     * blockAd, so the keys read here must match the keys written there.
     */
    @Override
    public final void onEvent(Bundle data) {

        try {
            if (!this.enabled || !this.initialized) {
                return;
            }

            // The "type" int is an index into values(); an out-of-range value throws, and the
            // outer catch logs it.
            EventType event = EventType.values()[data.getInt("type")];

            if (event == EventType.DATA_SERVING_CFG_CHANGED) {

                SdkConfig adConfig = this.getAdConfig();

                if (adConfig != null) {
                    // Copies the trigger throttle interval and the network monitor switch from the
                    // refreshed config.
                    this.blockTracker.minIntervalMs = adConfig.triggerInterval;
                    this.networkMonitor.enabled = adConfig.monitorNetwork;
                }

            } else if (event == EventType.BLOCK_AD) {

                if (!this.enabled) {
                    return;
                }

                String campaignId = data.getString("campaign_id");

                if (campaignId == null) {
                    return;
                }

                // Only campaigns the repository knows, and whose ad has a non-empty key, go
                // further; all others return silently.
                Ad2 ad = this.coreService.campaignRepository.findCampaign(campaignId);

                if (ad == null || StringUtils.isEmpty(ad.getKey())) {
                    return;
                }

                if (this.engine != null) {

                    AdRequestEvent trigger = new AdRequestEvent();
                    trigger.ad = ad;
                    trigger.place = data.getInt("place");
                    trigger.placementName = data.getString("placement");
                    // Block triggers use the wildcard placement key "*", which is also the key
                    // trackTrigger throttles them under and looks their response up by.
                    trigger.placementKey = "*";
                    // True when the engine reports that the ad key cannot be delivered.
                    trigger.cannotDeliver = !this.engine.canDeliver(ad.getKey());
                    trigger.token = data.getString("token");
                    trigger.eventType = com.elderix.sdk.tracking.EventType.BLOCK;
                    trigger.reason = data.getInt("reason");
                    trigger.description = data.getString("description");
                    trigger.playbackPosition = ad.getProgressTime();
                    trigger.appRequestToken = data.getLong("app_req_token");
                    trigger.seqNo = data.getInt("seq_no");

                    trigger.adBreakType = data.getInt("ad_break_type");
                    trigger.adBreakValue = data.getLong("ad_break_value");
                    trigger.cppt = data.getLong("cppt");
                    trigger.cuePointType = data.getInt("cue_point_type");
                    trigger.cuePointValue = data.getLong("cue_point_value");

                    // The block is recorded on the engine before trackTrigger checks the throttle
                    // and notifies listeners.
                    this.engine.recordBlock(ad.getKey());
                    this.trackTrigger(campaignId, trigger);
                }
            } else if (event == EventType.SDK_ERROR) {

                // Samples error reports: nextDouble lies in [0, 1), so a rate of 0.25 reports
                // about one error in four, 0 reports none and 1 reports all.
                boolean report = new Random().nextDouble() * 1.0 < this.engine.getSdkConfig().errorSampleRate;

                if (report) {
                    // A missing message or reason defaults to an empty string.
                    String errMsg = data.getString("error_message", "");
                    String errReason = data.getString("error_reason", "");
                    ArrayList<String> stack = data.getStringArrayList("error_stack");

                    try {
                        this.coreService.eventTracker.sendEvent(this.coreService.eventTracker.buildEvent(
                                com.elderix.sdk.tracking.EventType.ERROR, com.elderix.sdk.tracking.EventSource.APP)
                                .put(com.elderix.sdk.tracking.EventKey.ERROR_REASON, errReason)
                                .put(com.elderix.sdk.tracking.EventKey.ERROR_MESSAGE, errMsg)
                                .put(com.elderix.sdk.tracking.EventKey.ERROR_STACK, new JSONArray(stack)));
                    } catch (JSONException e) {
                        Logger2.logError(e);
                    }
                }
            } else if (event == EventType.SDK_SHUT_DOWN) {
                // Clearing enabled first turns later public calls into no-ops before the core
                // service and prefetch scheduler are shut down.
                this.enabled = false;
                this.coreService.shutdown = true;
                this.coreService.prefetchScheduler.shutdown();
            }

        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    /**
     * Returned by getEventTypes; it must list every type onEvent handles.
     */
    private final EventType[] observedEvents = {EventType.DATA_SERVING_CFG_CHANGED, EventType.BLOCK_AD,
            EventType.SDK_ERROR, EventType.SDK_SHUT_DOWN};

    @Override
    public List<EventType> getEventTypes() {
        return Arrays.asList(observedEvents);
    }

    /**
     * Null when disabled or before the engine exists.
     */
    public SdkConfig getAdConfig() {
        if (!this.enabled || this.engine == null) {
            return null;
        }

        return this.engine.getSdkConfig();
    }

    public void setBitmapCacheSize(int maxSize) {

        if (!this.enabled) {
            return;
        }

        // Skips the update when the memory cache already has this maximum; otherwise both the
        // engine and the cache are updated.
        if (this.bitmapCache.memoryCache.maxSize() == maxSize) {
            return;
        }

        this.engine.setBitmapCacheSize(maxSize);
        this.bitmapCache.resize(maxSize);
        Logger2.log(ServerConfig.logTag, "Maximum bitmap cache size: %s", new Object[]{String.valueOf(maxSize)});
    }

    /**
     * Passes the list to the engine and logs it; a null or empty list is logged as empty.
     */
    public void setAudienceTargeting(List<String> apps) {

        if (!this.enabled) {
            return;
        }

        if (this.engine != null) {
            this.engine.setAudienceTargeting(apps);

            if (apps == null || apps.size() == 0) {
                Logger2.log(ServerConfig.logTag, "Audience targeting is empty", new Object[0]);
            } else {
                StringBuilder log = new StringBuilder();
                for (String app : apps) {
                    log.append(app).append(',');
                }
                // Drops the trailing comma: ["a", "b"] builds "a,b," and becomes "a,b".
                log.setLength(log.length() - 1);
                String str = String.format("AudienceTargeting : set [%s]", log.toString());
                Logger2.log(ServerConfig.logTag, str, new Object[0]);
            }
        }
    }

    public void setActivityContext(Object activity) {

        if (!this.enabled) {
            return;
        }

        // The old reference is cleared first; a null activity leaves that cleared reference in
        // place, so activityRef then yields null.
        if (this.coreService.activityRef != null) {
            this.coreService.activityRef.clear();
        }

        if (activity != null) {
            this.coreService.activityRef = new WeakReference<Object>(activity);
        }
    }

    /**
     * Before initialization the call is queued as a DeferredAttachTask and replayed after
     * InitFlushTask runs; once initialized it is handled at once.
     */
    public final void setAdViewAttached(boolean attached, final Ad2 ad) {

        if (!this.enabled) {
            return;
        }

        if (!this.initialized) {
            this.postTask(new DeferredAttachTask(this, attached, ad));
            return;
        }

        this.notifyAdViewAttached(attached, ad);
    }

    /* package */ final void notifyAdViewAttached(boolean attached, final Ad2 ad) {

        // Announces the change with result 1 for attached and 0 for detached, then updates
        // attachedCampaignIds to match.
        Bundle message = new Bundle();
        message.putInt("type", EventType.AD_VIEW_ATTACHED_TO_WINDOW_STATE.ordinal());
        message.putInt("adid", ad.getAdId());
        message.putString("campaign_id", ad.campaignId);
        message.putInt("result", attached ? 1 : 0);
        this.eventDispatcher.dispatch(message);

        if (attached) {
            this.attachedCampaignIds.add(ad.campaignId);
        } else {
            this.attachedCampaignIds.remove(ad.campaignId);
        }
    }

    /*
     * sdk and device info
     */
    public JSONObject getSdkInfo() {
        // Returns an empty object when disabled, and adds device_id only once the engine exists. A
        // failing put is logged and the fields added so far are returned.
        JSONObject result = new JSONObject();

        if (!this.enabled) {
            return result;
        }

        try {
            result.put("sdk_version", DeviceUtils2.getSdkVersion());
            result.put("os_version", DeviceUtils2.getOsVersion());

            if (this.engine != null) {
                result.put("device_id", this.engine.deviceId);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }

        return result;
    }

    /**
     * Encodes the block as a BLOCK_AD Bundle that the dispatcher hands back to onEvent; an ad
     * without an id is ignored.
     */
    public final void blockAd(AdRequest ad, int reason, String description, long appRequestToken) {

        if (!this.enabled) {
            return;
        }

        if (ad == null || ad.getAdId() == null) {
            return;
        }

        Bundle data = new Bundle();
        data.putInt("type", EventType.BLOCK_AD.ordinal());
        data.putInt("reason", reason);
        data.putString("campaign_id", ad.getAdId());
        data.putInt("place", ad.getPlaceType());

        // Token, placement and description are added only when non-empty, so otherwise onEvent
        // reads null for them.
        if (!StringUtils.isEmpty(ad.getToken())) {
            data.putString("token", ad.getToken());
        }

        if (!StringUtils.isEmpty(ad.getPlacement())) {
            data.putString("placement", ad.getPlacement());
        }

        if (!StringUtils.isEmpty(description)) {
            data.putString("description", description);
        }

        data.putLong("app_req_token", appRequestToken);
        data.putInt("seq_no", ad.getSeqNo());

        data.putInt("ad_break_type", ad.getAdBreakType());
        data.putLong("ad_break_value", ad.getAdBreakValue());
        data.putLong("cppt", ad.getCuePointProgressTime());
        data.putInt("cue_point_type", ad.getCuePointType());
        data.putLong("cue_point_value", ad.getCuePointValue());

        this.eventDispatcher.dispatch(data);
    }

    /**
     * Dispatches a PRELOAD request; null placements are rejected after logging, and the counts
     * array is passed on unchecked.
     */
    public void preloadAds(String[] placements, final int[] preloadCounts, int isInternal) {

        if (!this.enabled) {
            return;
        }

        String logStr = placements == null ? "null" : Arrays.toString(placements);
        Logger2.log(ServerConfig.logTag, "Preload - placements: %s, counts: %s",
                new Object[]{logStr, Arrays.toString(preloadCounts)});

        if (placements == null) {
            Logger2.log(ServerConfig.logTag, "Preload param incorrect!!", new Object[0]);
            return;
        }

        Bundle data = new Bundle();
        data.putInt("type", EventType.PRELOAD.ordinal());
        data.putStringArray("placement", placements);
        data.putIntArray("preload_count", preloadCounts);
        data.putInt("is_internal", isInternal);

        this.eventDispatcher.dispatch(data);
    }

    public void setViewContext(Object view) {

        if (!this.enabled) {
            return;
        }

        // Same pattern as setActivityContext: the old view reference is cleared, and it is
        // replaced only for a non-null view.
        if (this.coreService.viewRef != null) {
            this.coreService.viewRef.clear();
        }

        if (view != null) {
            this.coreService.viewRef = new WeakReference<Object>(view);
        }
    }

    /**
     * 0 until isReady first runs, then 1 when Play Services are available and 2 when they are not.
     */
    private int networkState = 0;

    /**
     * One shared Runnable, so Initializer and InitRetryTask re-post the same instance for each
     * two-minute retry.
     */
    Runnable initRetryTask = new InitRetryTask(this);

    /* package */ int initRetryCount = 0;
    /* package */ int initMode = 0;

    /**
     * Main-looper handler created in the constructor; used for retries, flushes and queued tasks.
     */
    Handler mainHandler = null;

    FileCache deviceSettings = null;

    public Map<String, VisibilityTracker> placementStates = new HashMap<String, VisibilityTracker>();

    /* package */ CampaignRepository adEventManager = null;
    /* package */ SdkCallback adCache = null;
    public CounterStore adPreloader = null;

    private boolean initStarted = false;

    /**
     * Throttles trigger responses per campaign, placement key and event type, then forwards
     * impressions and clicks to the app listener. Does nothing while disabled or not initialized.
     */
    public final void trackTrigger(final String campaignId, final AdRequestEvent trigger) {

        if (!this.enabled || !this.initialized) {
            return;
        }

        if (this.engine != null) {
            // Attaches the engine's current device settings to the trigger before its response
            // Bundle is built.
            trigger.deviceSettings = this.engine.getDeviceSettings();
        }

        // check trigger frequency
        {
            // State is nested as campaign id, then placement key, then event type mapped to the
            // time it last fired; each missing level is created on first use.
            BlockState throttle = this.blockTracker.states.get(campaignId);

            if (throttle == null) {
                this.blockTracker.states.put(campaignId, (throttle = new BlockState(this.blockTracker)));
            }

            Map<com.elderix.sdk.tracking.EventType, Long> elapsed = throttle.timestamps.get(trigger.placementKey);
            if (elapsed == null) {
                throttle.timestamps.put(trigger.placementKey,
                        (elapsed = new HashMap<com.elderix.sdk.tracking.EventType, Long>()));
            }

            long now = System.currentTimeMillis();

            // Fires when this event type has never fired here or its interval has passed. Example:
            // minIntervalMs 60000 and a last fire at t=0; a trigger at t=30000 is skipped, one at
            // t=60000 fires.
            if (!elapsed.containsKey(trigger.eventType)
                    || now - elapsed.get(trigger.eventType) >= throttle.rule.minIntervalMs) {
                boolean del = false;

                if (trigger.ad != null) {
                    Ad2 ad = trigger.ad;
                    TriggerResponse response = (!ad.triggersEnabled ? null : ad.triggerSet)
                            .getResponse(trigger.placementKey, trigger.eventType);

                    if (response != null) {
                        Bundle data = BundleFactory.build(trigger, response);
                        throttle.rule.listener.onEvent(data);
                        // Repeatable responses skip recording the time below, so they are never
                        // throttled.
                        del = response.isRepeatable();

                    } else if (ServerConfig.debugEnabled) {
                        Logger2.warn("no " + trigger.eventType.toString());
                    }
                }

                if (!del) {
                    elapsed.put(trigger.eventType, now);
                }
            }
        }

        // The listener notification below runs whether or not the throttle let the response fire.
        int adId = trigger.ad.getAdId();

        com.elderix.sdk.tracking.EventType eventType = trigger.eventType;

        TriggerResponse response = trigger.ad.getTrigger(trigger.placementKey, trigger.eventType);

        // If no listener is registered, or it has already been collected, the call ends here.
        ADEventListener listener = this.eventListener == null ? null : this.eventListener.get();

        if (listener == null) {
            return;
        }

        // Only impressions and clicks reach the app listener, each through the single-thread
        // executor; a click carries the matching response's URL, or null when no response matches.
        switch (eventType) {
            case IMPRESSION:
                this.executor.execute(new ImpressionRunnable(this, listener, adId));
                break;
            case CLICK:
                this.executor.execute(new ClickRunnable(this, listener, adId, response != null
                        ? response.getUrl()
                        : null));
                break;
            default:
                break;
        }
    }

    /* package */ boolean checkIntegration() {
        // Requires API level 14 and an application context, then a passing integration check, then
        // available storage; enabled holds the result. Only a failed integration check clears
        // integrateValid, so API or storage failures lead to retries rather than the manifest
        // warning.
        if (Build.VERSION.SDK_INT >= 14 && this.appContext != null) {
            this.enabled = this.integrationChecker.checkIntegration(this.appContext);
            if (this.enabled) {
                this.enabled = StorageUtil.getInstance(this.appContext).available;
                if (!this.enabled) {
                    Logger2.warn("the Storage is not available");
                }
            } else {
                Logger2.warn("the integrate setting is not valid");
                this.integrateValid = false;
            }
        } else {
            this.enabled = false;
        }
        return this.enabled;
    }

    /* package */ void initialize(int mode) {
        // Builds the components in dependency order: the dispatcher, engine and campaign
        // repository come first because later objects take them as arguments. Runs on the
        // Initializer thread, or on the main thread when a retry succeeds.
        DeviceInfo.initialize(this.appContext);

        this.eventDispatcher = new PersistentStore();

        this.adLoader = new CacheEntry(this.appContext, new WebPlayerConfig());

        this.adCache = new EmptySdkCallback();

        String dataPath = StorageUtil.getInstance(this.appContext).dataPath;
        this.deviceSettings = new FileCache(dataPath);

        this.engine = new AdRepository(
                this.appContext,
                this.eventDispatcher,
                mode,
                this.deviceSettings);

        this.adEventManager = new CampaignRepository(this.engine, this.eventDispatcher,
                this.deviceSettings);

        this.fileCache = this.engine.fileCache;

        int maxSize = this.engine.getMemoryCacheSize();

        this.bitmapCache = new BitmapCache(maxSize);

        this.deviceId = this.engine.deviceId;

        // upgrade the stored data step by step up to schema version 8
        SchemaMigrator migrant = new SchemaMigrator(this.engine, this.adEventManager);
        try {
            // Runs each upgrade step after the stored version, one by one. Example: stored "5"
            // runs steps 6, 7 and 8, then writes "8". A stored value above 8 runs no step but is
            // still rewritten as "8". A parse or upgrade exception is logged, the version is left
            // unwritten, and initialization goes on.
            int version = Integer.parseInt(migrant.repository.getSchemaVersion());
            if (version != 8) {
                for (int next = version + 1; next <= 8; next++) {
                    switch (next) {
                        case 1:
                            migrant.upgradeToVersion1();
                            break;
                        case 2:
                            migrant.upgradeToVersion2();
                            break;
                        case 3:
                            migrant.upgradeToVersion3();
                            break;
                        case 4:
                            migrant.upgradeToVersion4();
                            break;
                        case 5:
                            migrant.upgradeToVersion5();
                            break;
                        case 6:
                            migrant.upgradeToVersion6();
                            break;
                        case 7:
                            migrant.upgradeToVersion7();
                            break;
                        case 8:
                            migrant.upgradeToVersion8();
                            break;
                        default:
                            break;
                    }
                }
                migrant.repository.setSchemaVersion("8");
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }

        this.adPreloader = new CounterStore(this.appContext, this.engine);

        FetchChecker checker = new FetchChecker();

        // Pool sized from the processor count: with 4 cores threads is 8, giving 9 core and 17
        // maximum threads; idle threads, core ones included, end after 60 seconds.
        int threads = Runtime.getRuntime().availableProcessors() * 2;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads + 1, threads * 2 + 1, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);

        HttpRequester httpRequester = new HttpRequester(executor, this.engine);

        EventTracker channel = new EventTracker();

        PrefetchTimer prefetchTimer = new PrefetchTimer();
        prefetchTimer.debug = ServerConfig.debugEnabled;

        // Defaults of a 300 MiB cache and 50 MiB minimum free space, replaced by the server config
        // values when a config exists.
        long cacheSize = 300 * 1024 * 1024;
        long cacheMinFreeBytes = 50 * 1024 * 1024;
        {
            if (this.engine.getSdkConfig() != null) {
                cacheSize = this.engine.getSdkConfig().cacheMaxBytes;
                cacheMinFreeBytes = this.engine.getSdkConfig().cacheMinFreeBytes;
            }
        }

        PrefetchQueue fetcher = new PrefetchQueue(
                this.appContext,
                cacheSize,
                cacheMinFreeBytes,
                this.engine,
                Executors.newSingleThreadExecutor());

        ServeStatus downloadPolicy = new ServeStatus(this.eventDispatcher);
        DownloadTrafficListener trafficListener = new DownloadTrafficListener(this);

        ConfigUpdater configUpdater = new ConfigUpdater(this.engine, trafficListener);

        // The resolver is given a label-aware and a fill-rate resolver; its decision timer is the
        // same one the prefetch scheduler uses.
        this.adController = new DownloadResolver(
                ServerConfig.debugEnabled,
                this.appContext,
                fetcher,
                this.adEventManager,
                this.eventDispatcher,
                new LabelAwareResolver(ServerConfig.debugEnabled),
                new FillRateResolver(ServerConfig.debugEnabled));

        this.adController.timer = prefetchTimer;

        this.adTracker = new UnitSelector(ServerConfig.debugEnabled, this.engine.getSdkConfig(),
                this.adEventManager.getWeightCache(), this.adEventManager);
        // Fields are set one by one here; the scheduler's data source and handlers are filled in
        // below, once the core service exists.
        this.adSession = new PrefetchScheduler();
        this.adSession.logEnabled = ServerConfig.debugEnabled;
        this.adSession.context = this.appContext;
        this.adSession.mediaCache = this.eventDispatcher;
        this.adSession.repository = this.adEventManager;
        this.adSession.constraintChecker = checker;
        this.adSession.decisionTimer = prefetchTimer;
        this.adSession.downloader = fetcher;
        this.adSession.downloadPolicy = downloadPolicy;
        this.adSession.downloadListener = trafficListener;
        this.adSession.selector = this.adTracker;
        this.adSession.consumer = this.adController;

        this.coreService = new SdkContext(this.appContext, this.eventDispatcher, this.engine,
                this.adEventManager,
                this.adSession,
                configUpdater, executor, channel, httpRequester, fetcher, downloadPolicy);

        // Back-reference set after construction, because the core service itself takes the updater
        // as an argument.
        configUpdater.sdk = this.coreService;

        // The campaign repository also needs the core service, which is built from it, so these
        // links are made afterwards.
        this.adEventManager.engine = this.coreService;
        this.adEventManager.expiryTracker = this.coreService.environment;
        this.adEventManager.cacheManager = channel;
        this.adEventManager.adSourceManager = httpRequester;

        // start the campaign repository and restore its pending ad
        CampaignRepository repository = this.adEventManager;
        // The handler thread must be started before getLooper, which waits until the looper
        // exists; the handler is then bound to that looper.
        repository.repositoryThread.start();
        Looper repositoryLooper = repository.repositoryThread.getLooper();
        repository.handler = new CampaignRepositoryHandler(repository, repositoryLooper);
        // A pending ad from the saved snapshot is restored once, with status NEED_CREATIVE and its
        // allowed impressions; the restored flag keeps a second run from adding it twice.
        if (repository.snapshot != null && repository.snapshot.hasPendingAd && !repository.restored) {
            Ad2 pendingAd = repository.snapshot.pendingAd;
            if (pendingAd != null) {
                repository.campaigns.add(pendingAd);
                CampaignRecord entry = new CampaignRecord();
                entry.campaignId = pendingAd.campaignId;
                entry.status = CreativeState.NEED_CREATIVE.ordinal();
                entry.allowedImpression = pendingAd.getAllowedImpressions();
                repository.campaignStatuses.put(pendingAd.campaignId, entry);
            }
            repository.restored = true;
        }

        // start the core service
        SdkContext context = this.coreService;
        // Starts the core service thread and its handler, then event tracking, which stores events
        // in the private app directory "I2WEVENTS".
        context.handlerThread.start();
        Looper contextLooper = context.handlerThread.getLooper();
        context.handler = new SdkContextHandler(context, contextLooper);
        SdkConfig sdkConfig = context.adRepository.getSdkConfig();
        File eventDir = context.context.getDir("I2WEVENTS", 0);
        if (context.eventTracker != null) {
            context.eventTracker.start(context.handler, sdkConfig, eventDir, context.environment,
                    context.adRepository.adListDirty);
        }
        // Points the scheduler, its selector and its consumer at the core service environment,
        // then routes the consumer and the decision timer through the core service handler.
        PrefetchScheduler scheduler = context.prefetchScheduler;
        scheduler.dataSource = context.environment;
        scheduler.selector.config = scheduler.dataSource;
        scheduler.consumer.store = scheduler.dataSource;
        context.prefetchScheduler.profileListener = new AvailabilityHandler(context);
        context.prefetchScheduler.applySettings();
        PrefetchScheduler startedScheduler = context.prefetchScheduler;
        Handler contextHandler = context.handler;
        startedScheduler.consumer.handler = contextHandler;
        startedScheduler.decisionTimer.handler = contextHandler;
        startedScheduler.decisionTimer.prefetcher = new DecisionTimeoutListener(startedScheduler);

        // Starts with no ad lists, then loads the ad list and the ad source config.
        this.placementManager = new AdRequestManager(this.coreService, this.engine,
                this.bitmapCache);
        this.placementManager.setGroups(new HashMap<String, AdList>());
        AdRequestManager manager = this.placementManager;
        manager.refreshAdList();
        manager.refreshAdSourceConfig();

        // Both task queues post onto the core service handler thread.
        this.uiTaskRunner = new TaskQueue(this.coreService.handler);

        this.bgTaskRunner = new TaskQueue(this.coreService.handler);

        this.blockTracker = new BlockTracker(this.engine, this.eventDispatcher);
        if (this.engine.getSdkConfig() != null) {
            this.blockTracker.minIntervalMs = this.engine.getSdkConfig().triggerInterval;
        }

        // The task queues are attached only when the manager has scheduling enabled.
        if (this.placementManager.schedulingEnabled) {
            this.placementManager.scheduler = this.uiTaskRunner;
        }
        if (this.placementManager.schedulingEnabled) {
            this.placementManager.delayedScheduler = this.bgTaskRunner;
        }

        // Each listener is registered only after it is built, so the events dispatched below reach
        // all of them.
        this.eventDispatcher.addListener(this.engine);
        this.eventDispatcher.addListener(this);
        this.eventDispatcher.addListener(this.coreService);
        this.eventDispatcher.addListener(this.placementManager);

        this.networkMonitor = new AdPlaybackManager(this.appContext);
        // Network monitoring defaults to on when no config has been loaded.
        this.networkMonitor.enabled = this.engine.sdkConfig != null
                ? this.engine.sdkConfig.monitorNetwork
                : true;
        this.eventDispatcher.addListener(this.networkMonitor);

        // update network status
        try {
            // Only a non-zero network type is dispatched; any failure here is ignored and
            // initialization continues.
            int ntwk = AppConfig.getNetworkType(this.appContext);
            Logger2.log("Update network status [%s]", new Object[]{AppConfig.networkTypeName(ntwk)});

            if (ntwk != 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", EventType.NETWORK_CHANGED.ordinal());
                bundle.putInt("network_type", ntwk);
                this.eventDispatcher.dispatch(bundle);
            }
        } catch (Exception e) {}

        // Activity resume and pause counts feed this timer, and its callback turns them into
        // session events.
        this.appStateTracker = new PlaybackTimer(new Handler(this.appContext.getMainLooper()),
                new ActivityCallback(this));

        // Dispatched after all listeners are registered, so each one receives it.
        Bundle bundle = new Bundle();
        bundle.putInt("type", EventType.SDK_INIT.ordinal());
        this.eventDispatcher.dispatch(bundle);

        this.executor = Executors.newSingleThreadExecutor();

        this.deepLinkHandler = new DeepLinkHandler(this.appContext);
        this.deepLinkHandler.initialize(this.appContext, this.engine, this.eventDispatcher);
        this.attachedCampaignIds = new HashSet<String>();

        // When the engine marks the ad list as dirty, the change is announced so listeners reload
        // it.
        if (this.engine.adListDirty) {
            Bundle notifyBundle = new Bundle();
            notifyBundle.putInt("type", EventType.DATA_ADLIST_CHANGED.ordinal());
            this.eventDispatcher.dispatch(notifyBundle);
        }

        this.sessionTracker = new SessionTracker(this);

        // Set only after everything above exists; the flush posted next replays, on the main
        // thread, the tasks queued before this point.
        this.initialized = true;

        this.mainHandler.post(new InitFlushTask(this));
    }

    // throws a NullPointerException on purpose
    /* package */ static void abortOnInvalidIntegration() {
        ((String) null).equals("");
    }

    /* package */ void flushPendingTasks() {
        // Swaps the list under the lock so postTask can keep adding while the old batch is posted,
        // and posts each task in its own EventTaskRunner so one failure does not block the rest.
        // Before initialization it does nothing and the tasks stay queued.
        try {
            if (!this.initialized) {
                return;
            }

            List<Task> tasks;
            synchronized (this.pendingTasks) {
                tasks = this.pendingTasks;
                this.pendingTasks = new ArrayList<>();
            }

            if (tasks.size() == 0) {
                return;
            }

            if (ServerConfig.debugEnabled) {
                Logger2.warn("flush " + tasks.size());
            }

            for (Task task : tasks) {
                this.mainHandler.post(new EventTaskRunner(this, task));
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }
}
