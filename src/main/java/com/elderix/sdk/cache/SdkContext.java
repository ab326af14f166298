/*
 * Holds the SDK's shared services and state, built once from the injected stores, repositories,
 * executor and trackers. The constructor first wraps these in an SdkEnvironment view, whose
 * methods read this object's fields at call time, so later reassignments are seen. It then builds
 * the six handler objects around that view and maps event type ordinals to them in handlers.
 * Handlers and AvailabilityHandler reach shared state through public and package fields such as
 * processed, sessionState and the repositories. The per-key counters and the session id are only
 * touched inside synchronized methods.
 */
package com.elderix.sdk.cache;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.SparseArray;

import com.elderix.sdk.download.PrefetchScheduler;
import com.elderix.sdk.config.BuildConfig;
import com.elderix.sdk.config.PreloadConfig;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.config2.ConfigUpdater;
import com.elderix.sdk.context.AdLoadListener2;
import com.elderix.sdk.context.AdRegistry;
import com.elderix.sdk.context.SdkEnvironment;
import com.elderix.sdk.dispatch.AdEventHandler;
import com.elderix.sdk.dispatch.DataChangeHandler;
import com.elderix.sdk.dispatch.EventDispatchHandler;
import com.elderix.sdk.dispatch.NetworkChangeHandler;
import com.elderix.sdk.dispatch.SessionMessageHandler;
import com.elderix.sdk.dispatch.TrackingEventHandler;
import com.elderix.sdk.download2.HttpRequester;
import com.elderix.sdk.download2.PrefetchQueue;
import com.elderix.sdk.handler.CampaignRepository;
import com.elderix.sdk.handler.MacroValues;
import com.elderix.sdk.model.AdRequest;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.Budget;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.tracking.AppConfig;
import com.elderix.sdk.tracking.EventTracker;
import com.elderix.sdk.triggerresponse.TrackingContext;
import com.elderix.sdk.triggerresponse.TrackingHelper;
import com.elderix.sdk.util.DeviceUtils2;
import com.elderix.sdk.util.ErrorReporter;
import com.elderix.sdk.util.FetchChecker;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Central hub for SDK events: onEvent queues each event as a Message on handler, and
 * SdkContextHandler sends it to the MessageCallback registered for its EventType ordinal.
 */
public final class SdkContext implements EventListener {
    /**
     * Event types this listener subscribes to through getEventTypes. A type with no entry in
     * handlers is received but dropped by SdkContextHandler.
     */
    private final EventType[] eventTypes = {
            EventType.SDK_INIT,
            EventType.SDK_FINI,
            EventType.SESSION_START,
            EventType.SESSION_END,
            EventType.DATA_ADLIST_CHANGED,
            EventType.DATA_SERVING_CFG_CHANGED,
            EventType.DATA_PH_CFG_CHANGED,
            EventType.DATA_ASSET_READY,
            EventType.DATA_UNIT_RESOLVE_COMPLETE,
            EventType.ACTIVE_PLACEMENT,
            EventType.TASK_BACKGROUND_FETCH,
            EventType.TASK_ADPREVIEW,
            EventType.TASK_SNAPSHOT,
            EventType.TASK_DOWNLOAD_PREVIEW_OK,
            EventType.DOWNLOAD_STRATEGY_CHANGED,
            EventType.AD_EVENT,
            EventType.AD_REQUEST,
            EventType.AD_NETWORK_REQUEST,
            EventType.AD_FLYING_REQUEST,
            EventType.AD_REMOVE,
            EventType.APP_REQUEST,
            EventType.VIDEO_VIEW,
            EventType.AD_FETCH,
            EventType.NETWORK_CHANGED,
            EventType.EVENT_TRACKING,
            EventType.DATA_AUDIENCE_TARGETING_CHANGED,
            EventType.LIMIT_AD_TRACKING_CHANGED,
            EventType.PRELOAD_PROCESS,
            EventType.SDK_SHUT_DOWN,
            EventType.SDK_DOWNLOAD_TRAFFIC,
            EventType.ACTIVITY_RESUME,
            EventType.ACTIVITY_PAUSE,
            EventType.AD_MODE_CHANGED,
            EventType.CONNECTIVITY_ACTION
    };

    public Context context = null;
    public PersistentStore persistentStore = null;
    public PrefetchQueue prefetchQueue = null;
    public AdRepository adRepository = null;
    public CampaignRepository campaignRepository = null;
    public ConfigUpdater configUpdater = null;
    public PrefetchScheduler prefetchScheduler = null;
    public HttpRequester httpRequester = null;
    public EventTracker eventTracker = null;
    public ServeStatus serveStatus = null;
    public final FlowControl flowControl = new FlowControl();
    /**
     * Field initializers run before the constructor body, so AdModeController receives this while
     * every constructor-assigned field is still null.
     */
    public final AdModeController adModeController = new AdModeController(this);
    public final AdSettings adSettings = new AdSettings();
    /**
     * Maps an EventType ordinal to the callback for it. It is filled once in the constructor and
     * read by SdkContextHandler for each message's what.
     */
    SparseArray<MessageCallback> handlers = null;
    /**
     * Target of every Message that onEvent builds; the constructor does not set it, so it must be
     * assigned before the first event arrives.
     */
    public Handler handler = null;
    public HandlerThread handlerThread = null;
    public AdLoadListener2 adLoadListener = null;
    AdRegistry adRegistry = null;
    ExecutorService executor = null;
    String deviceId = null;
    public int level = 0;
    /**
     * Starts at 2, the value isDefaultMode tests for. While it stays 2, incrementCounter counts
     * nothing and returns -1.
     */
    public int mode = 2;
    public WeakReference<Object> activityRef = null;
    public boolean flag = false;
    public WeakReference<Object> viewRef = null;
    public WeakReference<Object> urlListenerRef = null;
    /** 1 while an app session runs, 2 once it ended, 0 before the first. */
    public int sessionState = 0;
    /** Set once the SDK shuts down; handlers then ignore every message. */
    public boolean shutdown = false;
    /**
     * Campaign ids that AvailabilityHandler has already handled; only their presence is checked,
     * and clearProcessed removes them.
     */
    Map<String, Boolean> processed = null;

    /**
     * Per-key counts kept by incrementCounter and emptied by clearCounters, both synchronized on
     * this object.
     */
    private Map<String, Integer> counters = null;
    private String sessionId = null;

    public SdkEnvironment environment = null;

    private EventDispatchHandler eventHandler = null;
    private DataChangeHandler dataHandler = null;
    public SessionMessageHandler sessionHandler = null;
    AdEventHandler adEventHandler = null;
    private NetworkChangeHandler networkHandler = null;
    private TrackingEventHandler trackingHandler = null;

    public SdkContext(Context appContext, PersistentStore persistentStore, AdRepository repository, CampaignRepository campaignRepository, PrefetchScheduler prefetchScheduler, ConfigUpdater configUpdater, ExecutorService executorService, EventTracker eventTracker, HttpRequester httpRequester, PrefetchQueue prefetchQueue, ServeStatus serveStatus) {
        this.processed = new HashMap();

        this.context = appContext;

        this.persistentStore = persistentStore;

        this.adRepository = repository;

        this.campaignRepository = campaignRepository;

        this.prefetchScheduler = prefetchScheduler;

        this.configUpdater = configUpdater;

        this.executor = executorService;

        this.eventTracker = eventTracker;

        this.httpRequester = httpRequester;

        this.prefetchQueue = prefetchQueue;

        this.serveStatus = serveStatus;

        // The methods that dereference adRepository without a null check throw once it is null.
        // The others fall back to fixed defaults instead.
        this.environment = new SdkEnvironment() {

            @Override
            public final Context getContext() {
                return context;
            }

            @Override
            public final Object getCacheHolder() {
                // Reads adEventHandler, which is assigned after this object is created, so it
                // works only once the constructor has finished.
                return adEventHandler.lock;
            }

            @Override
            public final PlacementGroup getPlacement(String placementId) {
                return adRepository.getPlacement(placementId);
            }

            @Override
            public final PlacementGroup getPlacementConfig(String placementId) {
                return adRepository.getPlacementConfig(placementId);
            }

            @Override
            public final boolean isDebug() {
                return adRepository.isDebug();
            }

            @Override
            public final long getStartTime() {
                return adRepository.sessionClock.getStartTime();
            }

            @Override
            public final long getNow() {
                return SystemClock.elapsedRealtime();
            }

            @Override
            public final String getAppKey() {
                return adRepository.appKey;
            }

            @Override
            public final String getAppId() {
                return adRepository.appId;
            }

            @Override
            public final String getDeviceId() {
                // The id is computed on first use and then reused for the rest of this object's
                // life.
                if (deviceId == null) {
                    deviceId = DeviceUtils2.getDeviceId(context);
                }

                return deviceId;
            }

            @Override
            public final int getScreenWidth() {
                return BuildConfig.versionCode;
            }

            @Override
            public final int getScreenHeight() {
                return adRepository.getScreenHeight();
            }

            @Override
            public final int getDensity() {
                return mode;
            }

            @Override
            public final int getOrientation() {
                return level;
            }

            @Override
            public final List<String> getTagList() {
                return adRepository.getTagList();
            }

            @Override
            public final boolean isOnline() {
                return adRepository.isOnline();
            }

            @Override
            public final String getCountryCode() {
                return adRepository.getCountryCode();
            }

            @Override
            public final boolean isLimitTracking() {
                // True only when the config value is exactly "Y". A missing value defaults to "N",
                // and a null repository also gives false.
                return (adRepository != null) ? adRepository.getConfigValue(20, "N").equals("Y") : false;
            }

            @Override
            public final JSONObject getRawConfig() {
                return (adRepository != null) ? adRepository.getRawConfig() : null;
            }

            @Override
            public final String getUserAgent() {
                return adRepository.userAgent;
            }

            @Override
            public final Map<String, String> getExtraParams() {
                // Both a null repository and an exception from the repository give null, and the
                // exception is only logged.
                try {
                    if (adRepository != null) {
                        return adRepository.getExtraParams();
                    }
                } catch (Exception e) {
                    Logger2.error(e);
                }

                return null;
            }

            @Override
            public final boolean isTestMode() {
                return (adRepository != null) ? adRepository.testMode : false;
            }

            @Override
            public final List<String> getBlockedTags() {
                // A fresh empty list when there is no repository, so callers get a list rather
                // than null.
                return (adRepository == null) ? new ArrayList<String>() : adRepository.getBlockedTags();
            }

            @Override
            public final HashSet<String> getActiveIds() {
                // Returns the repository's own activeIds set, not a copy, so changes made through
                // it reach the repository.
                return (adRepository == null || adRepository.activeState == null) ? new HashSet<String>() : adRepository.activeState.activeIds;
            }

            @Override
            public final int getPlacementLimit(String placementId) {
                return (adRepository == null) ? 0 : adRepository.getPlacementLimit(placementId);
            }

            @Override
            public final int getPlacementWeight(String placementId) {
                return adEventHandler.getPlacementCount(placementId);
            }

            @Override
            public final double getLatitude() {
                return (adRepository == null) ? 1.0 : adRepository.getLatitude();
            }

            @Override
            public final double getLongitude() {
                if (adRepository == null) {
                    return 0.01;
                }

                AdRepository repository = adRepository;
                return (repository.servingConfig != null) ? repository.servingConfig.longitude : 0.0;
            }

            @Override
            public final ArrayList<Budget> getAdUnits() {
                return adRegistry.getAdList();
            }

            @Override
            public final SdkConfig getBreakSettings() {
                return (adRepository != null) ? adRepository.getBreakSettings() : null;
            }

            @Override
            public final MacroValues getConfigFetcher() {
                return adRepository.macroValues;
            }

            @Override
            public final ConcurrentHashMap<String, Boolean> getPendingFlags() {
                return adEventHandler.flaggedGroups;
            }

            @Override
            public final ExecutorService getExecutor() {
                return executor;
            }

            @Override
            public final long getLastShown(String placementId) {
                // Returns the latest endTime among the placement's requests. It is 0 when there is
                // no registry, the placement is unknown, or its list is empty; for example, end
                // times 500, 900 and 700 give 900.
                long maxEndTime = 0;
                if (adRegistry != null) {
                    Map<String, AdList> adMap = adRegistry.getAdMap();
                    // Holds the map's own monitor while reading the entry and iterating its ads,
                    // so code that locks the same map cannot change it mid-scan.
                    synchronized (adMap) {
                        if (adMap.containsKey(placementId)) {
                            for (AdRequest request : adMap.get(placementId).ads) {
                                if (maxEndTime < request.endTime) {
                                    maxEndTime = request.endTime;
                                }
                            }
                        }
                    }
                }

                return maxEndTime;
            }
        };

        // Created at background priority; the constructor neither starts it nor ties handler to
        // its looper.
        this.handlerThread = new HandlerThread("SchedulerThread", Process.THREAD_PRIORITY_BACKGROUND);
        this.counters = new HashMap();
        // Gives the object a session id from construction onward; later calls replace it with a
        // new generated id.
        refreshSessionId();
        // The handlers are built after environment exists because several take it as an argument.
        // adEventHandler is assigned here, after the view that reads it was created.
        this.eventHandler = new EventDispatchHandler(this, this.adRepository, this.executor);
        this.dataHandler = new DataChangeHandler(this, this.environment);
        this.sessionHandler = new SessionMessageHandler(this, environment, new FetchChecker());
        this.adEventHandler = new AdEventHandler(this, this.adRepository, this.environment);
        this.networkHandler = new NetworkChangeHandler(this);
        this.trackingHandler = new TrackingEventHandler(this);
        this.handlers = new SparseArray();
        // One handler instance serves several types, and it receives the Message whose what is the
        // type's ordinal. Of the subscribed types, LIMIT_AD_TRACKING_CHANGED gets no entry, so
        // SdkContextHandler drops it.
        this.handlers.put(EventType.SDK_INIT.ordinal(), this.eventHandler);
        this.handlers.put(EventType.SDK_FINI.ordinal(), this.eventHandler);
        this.handlers.put(EventType.TASK_ADPREVIEW.ordinal(), this.eventHandler);
        this.handlers.put(EventType.TASK_SNAPSHOT.ordinal(), this.eventHandler);
        this.handlers.put(EventType.TASK_DOWNLOAD_PREVIEW_OK.ordinal(), this.eventHandler);
        this.handlers.put(EventType.SDK_SHUT_DOWN.ordinal(), this.eventHandler);
        this.handlers.put(EventType.SDK_DOWNLOAD_TRAFFIC.ordinal(), this.eventHandler);
        this.handlers.put(EventType.SESSION_START.ordinal(), this.sessionHandler);
        this.handlers.put(EventType.SESSION_END.ordinal(), this.sessionHandler);
        this.handlers.put(EventType.TASK_BACKGROUND_FETCH.ordinal(), this.sessionHandler);
        this.handlers.put(EventType.DATA_AUDIENCE_TARGETING_CHANGED.ordinal(), this.sessionHandler);
        this.handlers.put(EventType.PRELOAD_PROCESS.ordinal(), this.sessionHandler);
        this.handlers.put(EventType.ACTIVITY_RESUME.ordinal(), this.sessionHandler);
        this.handlers.put(EventType.ACTIVITY_PAUSE.ordinal(), this.sessionHandler);
        this.handlers.put(EventType.AD_MODE_CHANGED.ordinal(), this.sessionHandler);
        this.handlers.put(EventType.CONNECTIVITY_ACTION.ordinal(), this.sessionHandler);
        this.handlers.put(EventType.DATA_ADLIST_CHANGED.ordinal(), this.dataHandler);
        this.handlers.put(EventType.DATA_SERVING_CFG_CHANGED.ordinal(), this.dataHandler);
        this.handlers.put(EventType.DATA_PH_CFG_CHANGED.ordinal(), this.dataHandler);
        this.handlers.put(EventType.DATA_ASSET_READY.ordinal(), this.dataHandler);
        this.handlers.put(EventType.ACTIVE_PLACEMENT.ordinal(), this.dataHandler);
        this.handlers.put(EventType.DATA_UNIT_RESOLVE_COMPLETE.ordinal(), this.dataHandler);
        this.handlers.put(EventType.AD_EVENT.ordinal(), this.adEventHandler);
        this.handlers.put(EventType.AD_REQUEST.ordinal(), this.adEventHandler);
        this.handlers.put(EventType.AD_NETWORK_REQUEST.ordinal(), this.adEventHandler);
        this.handlers.put(EventType.AD_FLYING_REQUEST.ordinal(), this.adEventHandler);
        this.handlers.put(EventType.AD_REMOVE.ordinal(), this.adEventHandler);
        this.handlers.put(EventType.VIDEO_VIEW.ordinal(), this.adEventHandler);
        this.handlers.put(EventType.AD_FETCH.ordinal(), this.adEventHandler);
        this.handlers.put(EventType.APP_REQUEST.ordinal(), this.adEventHandler);
        this.handlers.put(EventType.NETWORK_CHANGED.ordinal(), this.networkHandler);
        this.handlers.put(EventType.DOWNLOAD_STRATEGY_CHANGED.ordinal(), this.networkHandler);
        this.handlers.put(EventType.EVENT_TRACKING.ordinal(), this.trackingHandler);
    }

    /**
     * Lets the next availability change for this campaign be handled again by AvailabilityHandler.
     */
    public final void clearProcessed(Ad2 ad) {
        this.processed.remove(ad.campaignId);
    }

    @Override
    public final void onEvent(Bundle data) {
        // The bundle's "type" int becomes msg.what, and a bundle without it gives 0, so it is
        // dispatched as ordinal 0. The same bundle rides along as the message data.
        Message msg = Message.obtain(this.handler, data.getInt("type"));
        msg.setData(data);
        msg.sendToTarget();
    }

    @Override
    public final List<EventType> getEventTypes() {
        // Arrays.asList returns a fixed-size view backed by the array, so callers cannot add or
        // remove types.
        return Arrays.asList(this.eventTypes);
    }

    public final void scheduleTracking() {
        try {
            // Every throwable from building the context or scheduling is reported through
            // persistentStore rather than thrown to the caller.
            TrackingHelper.scheduleTracking(new TrackingContext(this.environment));
        } catch (Throwable t) {
            ErrorReporter.report(this.persistentStore, t);
        }
    }

    public final boolean isDefaultMode() {
        return this.mode == 2;
    }

    // Refresh at most once per minute
    public final boolean shouldRefreshConfig() {
        ConfigUpdater updater = this.configUpdater;
        // Math.abs also blocks a refresh when lastUpdateTime is ahead of the clock. For example,
        // lastUpdateTime 10000 and now 50000 give 40000, under 60000, so false is returned without
        // asking needsUpdate.
        return Math.abs(SystemClock.elapsedRealtime() - updater.lastUpdateTime) < 60000L ? false : updater.needsUpdate();
    }

    public final synchronized int incrementCounter(String key) {
        // Returns -1 in default mode or for a null key. Otherwise the count starts from 0, so the
        // first call for "x" returns 1 and the second returns 2, until clearCounters resets it.
        int count = -1;

        if (!isDefaultMode() && key != null) {
            int currentCount = this.counters.get(key) == null ? 0 : this.counters.get(key).intValue();
            currentCount++;
            this.counters.put(key, currentCount);
            count = currentCount;
        }

        return count;
    }

    public final synchronized void clearCounters() {
        this.counters.clear();
    }

    public final synchronized String getSessionId() {
        return this.sessionId;
    }

    public final synchronized void refreshSessionId() {
        this.sessionId = StringUtils.generateId();
    }

    /**
     * True once the repository holds the configs that serving needs.
     */
    public final boolean isSdkReady() {
        return this.adRepository != null && this.adRepository.isReady();
    }

    public final boolean isActive() {
        // The running, ended or not-yet-started meaning of sessionState is decided by
        // AppConfig.isActive.
        return AppConfig.isActive(this.sessionState);
    }

    /**
     * Starts a config update when one is due, at most once a minute.
     */
    public final void refresh() {
        if (shouldRefreshConfig()) {
            this.configUpdater.startUpdate();
        }
    }

    /**
     * After an impression, the group's preload config decides whether one more ad is fetched.
     */
    public final boolean shouldPreload(PlacementGroup group) {
        SdkConfig config = this.adRepository.getSdkConfig();
        // A missing SDK config or no policy for the group's name gives false. The group and
        // adRepository must be non-null, since both are dereferenced.
        PreloadConfig preload = config != null ? config.preloadPolicies.forGroup(group.name) : null;
        return preload != null && preload.autoFetch;
    }

    /**
     * The ad source's "app" object: its string values become macros, keyed by upper-case name.
     */
    public final void loadApp(JSONObject app) {
        if (app == null || this.adRepository == null) {
            return;
        }
        for (Iterator<String> keys = app.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Keys are upper-cased with Locale.US so results do not depend on the device language.
            // optString turns other values into text, so {"ver":3} stores VER as "3", and an
            // existing macro with the same key is overwritten.
            this.adRepository.macroValues.putMacroValue(key.toUpperCase(Locale.US), app.optString(key));
        }
    }

    public final void saveAdSource(JSONObject source) {
        // Unlike loadApp, this does not check adRepository for null.
        this.adRepository.saveAdSource(source);
    }
}
