/*
 * Base for ad views. The constructor reads the shared SdkCore ad config and creates a ListItemView
 * as the ad's display surface. It classifies the creative as image, video or web content and
 * builds a VisibilityTracker, to which progress, Moat and IAS trackers are added. The host then
 * attaches a RelativeLayout container and sizes the ad through layoutAd, which runs fitAdSize and
 * then refreshLayout. Visibility is driven by show/hide, startTracking/stopTracking and the
 * pause/resume callbacks, and most of these forward to the tracker, as do many setters that also
 * keep a local copy. release detaches the tracker and nulls the context, handler, listener and
 * view, so calls needing them afterwards return early where they check for null.
 */
package com.elderix.sdk.ui.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.elderix.sdk.cache.CacheEntry;
import com.elderix.sdk.cache.SdkCore;
import com.elderix.sdk.config.AdConfigEntry;
import com.elderix.sdk.config.AdRuleValue;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.handler.CampaignRepository;
import com.elderix.sdk.cache2.CampaignRecord;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.AdFormat;
import com.elderix.sdk.model.CreativeState;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.asset.Asset;
import com.elderix.sdk.model.asset.AssetType;
import com.elderix.sdk.model.asset.ImageAsset;
import com.elderix.sdk.model.asset.VideoAsset;
import com.elderix.sdk.config2.BitmapCache;
import com.elderix.sdk.config2.LayoutSize;
import com.elderix.sdk.config2.ScreenLayout;
import com.elderix.sdk.tracking.EventType;
import com.elderix.sdk.media.VastAd;
import com.elderix.sdk.measurement.ias.AdEventCallback;
import com.elderix.sdk.measurement.ias.CounterStore;
import com.elderix.sdk.measurement.ias.IasVideoTracker;
import com.elderix.sdk.measurement.ias.MediaType;
import com.elderix.sdk.measurement.ias.MoatAdTracker;
import com.elderix.sdk.measurement.ias.Trackable;
import com.elderix.sdk.measurement.ias.TrackerListener;
import com.elderix.sdk.measurement.ias.VisibilityTracker;
import com.elderix.sdk.ui.ListItemView;
import com.elderix.sdk.ui.RectState;
import com.elderix.sdk.ui.ScalableImageView;
import com.elderix.sdk.ui.view.overlay.OverlayView;
import com.elderix.sdk.util.MediaFiles;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StorageUtil;
import com.elderix.sdk.util.StringUtils;
import com.elderix.sdk.util.ThreadUtils;
import com.torrobex.sdk.AdProperty;
import com.torrobex.sdk.CEAdSize;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses must report playback position and duration through getPositionMs and getDurationMs.
 * They may override the empty hooks (onShowStart, onShowEnd, onAutoPlayChanged, onEvent) and the
 * status and finish queries, which return fixed values here.
 */
public abstract class BaseAdView {
    public Context context;
    public AdFormat adType;
    public Ad2 adModel;
    public AdEventListener listener;
    /**
     * Hold the values of ViewGroup.LayoutParams.WRAP_CONTENT (-2) and MATCH_PARENT (-1); getAdSize
     * and createFullParams use -2 as the "size not fixed" marker.
     */
    protected final int wrapContent;
    protected final int matchParent;
    protected AdComponent stateHolder;
    protected boolean autoControlVolume;
    protected boolean hideCountdown;
    protected boolean hideWifiTag;
    protected boolean hideSpeaker;
    protected boolean hideAdIcon;
    protected boolean hideAdSponsorIcon;
    protected boolean hideNonSkippableButton;
    protected boolean hideAdCountView;
    protected String adLabel;
    protected boolean showAdLabel;
    protected boolean silentStart;
    public RelativeLayout containerLayout;
    protected int containerState;
    protected ListItemView videoView;
    protected TextView debugView;
    /**
     * Random value in [0, 99999) set in the constructor; equals compares views by this number
     * alone, and toString prints it.
     */
    public int instanceId;
    protected boolean layoutInProgress;
    public boolean ready;
    public boolean autoPlay;
    public RectState viewabilityData;
    protected ScalableImageView adIconView;
    protected ScalableImageView sponsorIconView;
    public VisibilityTracker adController;
    /**
     * Toggled only by suspend and resume, which use it to make repeated calls no-ops.
     */
    protected boolean focused;
    protected boolean initialized;
    /**
     * Seeded true when the vendor is disabled in config, so initTrackers never creates its
     * trackers; otherwise set once a tracker is accepted, which stops later initTrackers calls
     * from adding duplicates.
     */
    private boolean moatStarted;
    private boolean iasStarted;
    protected int displayMode;
    public int displayModeValue;
    protected CEAdSize adSize;
    protected int adWidth;
    protected int adHeight;
    public ScreenLayout deviceInfo;
    public BitmapCache drawableLoader;
    protected View.OnClickListener clickListener;
    protected View.OnTouchListener touchListener;
    public CacheEntry adManager;
    public Handler handler;
    public String adKey;
    /**
     * These timing values use -1 for "not set" and are mirrored into adController by their
     * setters.
     */
    public int videoTimeValue;
    public int videoDurationValue;
    private long startTimeValue;
    public long endTimeValue;
    public long viewableTimeValue;
    public long elapsedTimeValue;
    protected long lastTimeValue;
    protected String adId;
    protected String requestKey;
    protected String sessionId;
    protected AdConfigEntry adSettings;
    protected OverlayView overlayView;
    protected AdRuleValue adConfig;
    /**
     * Set by attachToLayout; until then show and hide return true without touching visibility or
     * the tracker.
     */
    private boolean hasLayout;
    /**
     * tracking follows start/stop calls, while trackingStarted is never reset, so frequency
     * counters are written at most once per view.
     */
    private boolean tracking;
    private boolean trackingStarted;
    protected long startDelay;
    protected boolean visible;
    public List<TickListener> trackers;
    /**
     * Values are cast to LinkedList in popCachedJson, so any list stored here must be a
     * LinkedList.
     */
    private Map<String, List<JSONObject>> jsonCache;
    public List<ResizableView> listeners;
    /**
     * Created only for video formats; null otherwise, which turns addListener into a no-op.
     */
    private VastAd progressTracker;
    private SdkConfig adSettingsCopy;
    /**
     * Image by default; the constructor changes it to WEBVIEW or VIDEO, and it is passed to the
     * Moat and IAS trackers.
     */
    private MediaType videoState;
    
    /**
     * Every field is first reset to its default and then set from the arguments and config. The
     * order matters: moatStarted and iasStarted must be seeded from config, and adController must
     * exist, before initTrackers runs, because initTrackers reads both flags and adds trackers to
     * the controller.
     */
    public BaseAdView(final Context context, final AdFormat adType, final Ad2 adModel, final AdEventListener listener) {
        this.context = null;
        this.adType = AdFormat.UNKNOWN;
        this.adModel = null;
        this.listener = null;
        this.wrapContent = -2;
        this.matchParent = -1;
        this.stateHolder = null;
        this.autoControlVolume = false;
        this.hideCountdown = false;
        this.hideWifiTag = false;
        this.hideSpeaker = false;
        this.hideAdIcon = false;
        this.hideAdSponsorIcon = false;
        this.hideNonSkippableButton = false;
        this.hideAdCountView = false;
        this.adLabel = "";
        this.showAdLabel = false;
        this.silentStart = true;
        this.containerLayout = null;
        this.containerState = 0;
        this.videoView = null;
        this.debugView = null;
        this.instanceId = 0;
        this.layoutInProgress = false;
        this.ready = false;
        this.autoPlay = true;
        this.viewabilityData = null;
        this.adIconView = null;
        this.sponsorIconView = null;
        this.adController = null;
        this.focused = false;
        this.initialized = false;
        this.moatStarted = false;
        this.iasStarted = false;
        this.displayMode = 1;
        this.displayModeValue = 1;
        this.clickListener = null;
        this.touchListener = null;
        this.deviceInfo = null;
        this.drawableLoader = null;
        this.handler = null;
        this.adManager = null;
        this.adKey = null;
        this.videoTimeValue = -1;
        this.videoDurationValue = -1;
        this.startTimeValue = -1L;
        this.endTimeValue = -1L;
        this.viewableTimeValue = -1L;
        this.elapsedTimeValue = -1L;
        this.lastTimeValue = -1L;
        this.adId = null;
        this.requestKey = null;
        this.sessionId = null;
        this.adSettings = null;
        this.overlayView = null;
        this.adConfig = null;
        this.hasLayout = false;
        this.tracking = false;
        this.trackingStarted = false;
        this.startDelay = -1L;
        this.visible = false;
        this.trackers = null;
        this.jsonCache = new HashMap<String, List<JSONObject>>();
        this.listeners = null;
        this.progressTracker = null;
        this.adSettingsCopy = null;
        this.videoState = MediaType.IMAGE;
        // Random number in [0, 99999); nextInt excludes its bound.
        this.instanceId = new Random().nextInt(99999);
        this.context = context;
        this.adType = adType;
        this.adModel = adModel;
        this.listener = listener;
        this.clickListener = new ClickListener(this);
        this.deviceInfo = ScreenLayout.getInstance(context);
        this.drawableLoader = BitmapCache.getInstance(context);
        this.handler = new Handler(context.getMainLooper());
        // The key ends with the current time in milliseconds, so two views of the same ad get
        // different keys.
        this.adKey = this.buildAdKey(this.adType, this.adModel);
        this.progressTracker = null;
        this.adSettingsCopy = SdkCore.getInstance(context).getAdConfig();
        // A disabled vendor is marked as already started here, so the guards in initTrackers skip
        // it.
        this.moatStarted = !this.adSettingsCopy.moatDisabled;
        this.iasStarted = !this.adSettingsCopy.iasDisabled;
        // initManager is overridable, and an override runs before the subclass constructor body
        // has set any of its own fields.
        this.initManager(context);
        this.adLabel = this.adSettingsCopy.adLabelText;
        this.showAdLabel = this.adSettingsCopy.adLabelEnabled;
        this.videoView = new ListItemView(context);
        this.videoState = MediaType.IMAGE;
        final com.elderix.sdk.model.format.AdFormat adViewFormat = this.adModel.getFormat();
        // The name test comes first, so a VPAID or WEBVIEW format is treated as web content even
        // when isVideo would also accept it; anything else that is not video stays IMAGE.
        if (adViewFormat.toString().contains("VPAID") || adViewFormat.toString().contains("WEBVIEW")) {
            this.videoState = MediaType.WEBVIEW;
        }
        else if (com.elderix.sdk.model.format.AdFormat.isVideo(adViewFormat)) {
            this.videoState = MediaType.VIDEO;
        }
        this.adController = new VisibilityTracker(context, this.adSettingsCopy, this.adModel, this.listener);
        final VisibilityTracker adViewAdController = this.adController;
        // The impression listener is registered only when the tracker reports itself active.
        final ImpressionListener adTrackerListener = new ImpressionListener(this);
        if (adViewAdController.isActive) {
            adViewAdController.impressionListeners.add(adTrackerListener);
        }
        final VisibilityTracker adViewAdController2 = this.adController;
        // The ad's view becomes the tracker's settings object, and its first-attach listener is
        // pointed back at the tracker.
        adViewAdController2.settings = this.videoView;
        if (adViewAdController2.settings != null) {
            adViewAdController2.settings.firstAttachListener = new com.elderix.sdk.measurement.ias.AdControllerListener(adViewAdController2);
        }
        this.adController.offScreenDelay = this.adSettingsCopy.startDelay;
        // A view visibility listener is installed only when the tracker measures viewability;
        // otherwise show and hide call onScreen/onOffScreen directly.
        if (this.adController.trackViewable) {
            this.videoView.visibilityListener = new ViewVisibilityListener(this);
        }
        this.initTrackers(context);
        // In debug builds the video view gets a black background at alpha 90 of 255, and a centred
        // white 14sp text view with a black shadow is created; refreshLayout places it and
        // setViewabilityData fills it.
        if (ServerConfig.debugEnabled) {
            this.videoView.setBackgroundColor(-16777216);
            this.videoView.getBackground().setAlpha(90);
            (this.debugView = new TextView(context)).setTextSize(14.0f);
            this.debugView.setTextColor(-1);
            this.debugView.setGravity(17);
            this.debugView.setShadowLayer(1.5f, -1.0f, 1.0f, -16777216);
        }
    }
    
    /**
     * Called by the constructor and again by setActivity, so every branch is guarded to run at
     * most once per vendor. A view built with a non-Activity context skips IAS, and a later
     * setActivity call can then add it.
     */
    private void initTrackers(Context context) {
        if (this.progressTracker == null && com.elderix.sdk.model.format.AdFormat.isVideo(this.adModel.getFormat())) {
            final Ad2 adModel = this.adModel;
            // Uses the wildcard "*" progress trigger; when there is none, the progress tracker is
            // built with null actions.
            final TriggerResponse response = adModel.getTrigger("*", EventType.PROGRESS);
            int int1;
            // The progress tracker takes its duration from the video asset, or 0 when the ad has
            // no video asset.
            if (adModel.hasAsset(AdField.VIDEO)) {
                int1 = ((VideoAsset)adModel.getAsset(AdField.VIDEO)).duration;
            }
            else {
                int1 = 0;
            }
            this.progressTracker = new VastAd(int1, (response != null) ? response.getActions() : null);
            this.progressTracker.skippable = this.adModel.isSkippable();
            this.adController.addTracker(this.progressTracker);
        }
        // Moat needs an Application, which is taken from an Activity or used directly; any other
        // Context kind only logs.
        if (MoatAdTracker.isMoatSupported() && !this.moatStarted && context != null) {
            Application application = null;
            if (context instanceof Activity) {
                application = ((Activity)context).getApplication();
            }
            else if (context instanceof Application) {
                application = (Application)context;
            }
            if (application != null) {
                final JSONArray moat2Info = MoatAdTracker.getMoat2Info(this.adModel);
                int length;
                if (moat2Info != null) {
                    length = moat2Info.length();
                }
                else {
                    length = 0;
                }
                // One Moat tracker is created per entry in the ad's Moat info array. The |= keeps
                // moatStarted true once any addTracker call returns true, so a single accepted
                // tracker is enough; a null array gives zero iterations.
                for (int i = 0; i < length; ++i) {
                    this.moatStarted |= this.adController.addTracker(MoatAdTracker.create(context, this.handler, this.adModel, this.videoState, moat2Info.optJSONObject(i)));
                }
                // Moat is initialised only after at least one tracker was accepted, and it
                // receives the SDK readiness flag.
                if (this.moatStarted) {
                    MoatAdTracker.init(application, SdkCore.getInstance(context).isReady());
                }
            }
            else {
                Logger2.log("ADView", "Please use Activity or Application to init MOAT", new Object[0]);
            }
        }
        // IAS is tried only with an Activity context; with any other context it only logs, leaving
        // iasStarted false so a later setActivity can retry.
        if (!this.iasStarted && context != null) {
            if (context instanceof Activity) {
                this.iasStarted |= this.adController.addTracker(IasVideoTracker.create(context, this.handler, this.adModel, this.videoState));
            }
            else {
                Logger2.log("ADView", "Please use Activity to init IAS", new Object[0]);
            }
        }
    }
    
    /**
     * Callbacks can only be attached to video ads, because only they get a progress tracker; after
     * release this does nothing.
     */
    protected final void addListener(final AdEventCallback adEventCallback) {
        if (this.progressTracker != null) {
            this.progressTracker.listeners.add(adEventCallback);
        }
    }
    
    /**
     * Format "<format>_<id>_<millis>". The id is the JSON "AD_ID" when the ad has JSON containing
     * it; otherwise it falls back to getId(). For example, an ad whose JSON has AD_ID "77" yields
     * "<format>_77_<current millis>".
     */
    public String buildAdKey(final AdFormat adFormat, final Ad2 ad2) {
        return String.format("%s_%s_%d", adFormat, (ad2.getJson() != null) ? ad2.getJson().optString("AD_ID", String.valueOf(ad2.getId())) : String.valueOf(ad2.getId()), System.currentTimeMillis());
    }
    
    /**
     * Each key is matched by exact name, and unknown keys are skipped. A null or non-Boolean value
     * makes the unboxing cast throw; that exception is caught and logged, the flag keeps its old
     * value, and the loop goes on with the remaining keys. A null map does nothing.
     */
    public void applyProperties(final Map<String, Object> map) {
        if (map != null) {
            for (final String s : map.keySet()) {
                try {
                    if (s.equals("HIDE_COUNTDOWN")) {
                        this.hideCountdown = (boolean)map.get(s);
                    }
                    else if (s.equals("HIDE_WIFITAG")) {
                        this.hideWifiTag = (boolean)map.get(s);
                    }
                    else if (s.equals("HIDE_SPEAKER")) {
                        this.hideSpeaker = (boolean)map.get(s);
                    }
                    else if (s.equals("AUTO_CONTROL_VOLUME")) {
                        this.autoControlVolume = (boolean)map.get(s);
                    }
                    else if (s.equals("HIDE_AD_ICON")) {
                        this.hideAdIcon = (boolean)map.get(s);
                    }
                    else if (s.equals("SILENT_START")) {
                        this.silentStart = (boolean)map.get(s);
                    }
                    else if (s.equals("AUTO_PLAY")) {
                        this.autoPlay = (boolean)map.get(s);
                    }
                    else if (s.equals("HIDE_AD_SPONSOR_ICON")) {
                        this.hideAdSponsorIcon = (boolean)map.get(s);
                    }
                    else if (s.equals(AdProperty.HIDE_NON_SKIPPABLE_BUTTON)) {
                        this.hideNonSkippableButton = (boolean)map.get(s);
                    }
                    else {
                        if (!s.equals(AdProperty.HIDE_AD_COUNT_VIEW)) {
                            continue;
                        }
                        this.hideAdCountView = (boolean)map.get(s);
                    }
                }
                catch (Throwable t) {
                    Logger2.log(t);
                }
            }
        }
    }
    
    /**
     * Does nothing after release (context or handler null) or when the field has no asset. The
     * cast requires the field to hold an ImageAsset. Prefixing the cache key with the campaign id
     * keeps equal file names from different campaigns apart.
     */
    public final void loadImageAsset(final AdField adImage, final ImageView imageView) {
        if (this.context != null && this.adModel != null && this.handler != null) {
            String s = null;
            if (this.adModel.getAsset(adImage) != null) {
                s = ((ImageAsset)this.adModel.getAsset(adImage)).fileName;
            }
            if (s != null) {
                final String cacheKey = this.adModel.campaignId + "_" + s;
                final String path = StorageUtil.getInstance(this.context).basePath + s;
                ThreadUtils.loadImage(this.context, this.handler, path, imageView, cacheKey);
            }
        }
    }
    
    /**
     * Adds a 1x1 child with id 10007 that carries an AttachStateListener. The findViewById check
     * keeps repeated attachToLayout calls on the same container from adding a second child.
     */
    public void attachToLayout(final RelativeLayout containerLayout) {
        this.hasLayout = true;
        this.containerLayout = containerLayout;
        if (containerLayout.findViewById(10007) == null) {
            final RelativeLayout view = new RelativeLayout(this.context);
            view.setId(10007);
            view.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
            view.addOnAttachStateChangeListener(new AttachStateListener(this));
            containerLayout.addView(view);
        }
    }
    
    /**
     * Trackers are retried with the Activity first. The context is swapped, and layout rerun, only
     * if a container exists and the current context is not already an Activity. layoutAd reuses
     * the stored adSize, so an earlier layoutAd or fitAdSize call must have set it.
     */
    public final synchronized void setActivity(final Activity context) {
        this.initTrackers(context);
        if (this.containerLayout != null && context != null && !(this.context instanceof Activity)) {
            this.context = context;
            this.layoutAd(this.adSize);
        }
    }
    
    public int getState() {
        return -1;
    }
    
    /**
     * Reads the container's current layout params. MATCH_PARENT, WRAP_CONTENT or any other
     * negative dimension becomes -2; for example width -1 and height 250 give CEAdSize(context,
     * -2, 250). With no params at all a smart auto size is used. containerLayout must be set.
     */
    protected final CEAdSize getAdSize() {
        final ViewGroup.LayoutParams layoutParams = this.containerLayout.getLayoutParams();
        if (layoutParams == null) {
            return CEAdSize.getSmartAuto(this.context);
        }
        int width;
        if (layoutParams.width >= 0) {
            width = layoutParams.width;
        }
        else {
            width = -2;
        }
        int height;
        if (layoutParams.height >= 0) {
            height = layoutParams.height;
        }
        else {
            height = -2;
        }
        return new CEAdSize(this.context, width, height);
    }
    
    public int getStatus() {
        return -1;
    }
    
    public final int getViewablePercent() {
        return this.adController.threshold;
    }
    
    public final boolean isVisible() {
        return this.visible;
    }
    
    /**
     * show runs on every call. The frequency counting below runs once per view: trackingStarted is
     * set before any early return, so a skipped count is never retried. If adId is still null on
     * the first call, tracking turns true and counting waits until a later stop/start pair with an
     * id set.
     */
    public final void startTracking() {
        this.show();
        if (!this.tracking) {
            this.tracking = true;
            if (!this.trackingStarted && this.adId != null) {
                this.trackingStarted = true;
                // Count this ad and its placement group towards their frequency limits
                final SdkCore core = SdkCore.getInstance(this.context);
                final String currentAdId = this.adId;
                final long currentTimeMillis = System.currentTimeMillis();
                if (!core.initialized || core.adPreloader == null) {
                    return;
                }
                final CounterStore counterStore = core.adPreloader;
                final PlacementGroup group = counterStore.getPlacementGroup(currentAdId);
                String groupId;
                if (group != null) {
                    groupId = group.name;
                }
                else {
                    groupId = null;
                }
                if (counterStore.store == null || StringUtils.isEmpty(groupId) || StringUtils.isEmpty(currentAdId)) {
                    return;
                }
                final SdkConfig config = SdkCore.getInstance(counterStore.context).getAdConfig();
                if (config == null || config.frequencyLimits == null) {
                    return;
                }
                // The per-ad counter is written only when the ad has a non-zero frequency limit.
                // The group counter below uses a null ad id in its key and is written only when
                // the group has a non-zero limit; both store the same timestamp.
                if (config.getAdFrequencyLimit(currentAdId) != 0L) {
                    counterStore.setCounter(CounterStore.joinKey(groupId, currentAdId), currentTimeMillis);
                }
                if (config.getGroupFrequencyLimit(groupId) != 0L) {
                    counterStore.setCounter(CounterStore.joinKey(groupId, null), currentTimeMillis);
                }
            }
        }
    }
    
    /**
     * hide always runs; clearing tracking lets the next startTracking pass its gate, but
     * trackingStarted stops any second count.
     */
    public final void stopTracking() {
        this.hide();
        if (this.tracking) {
            this.tracking = false;
        }
    }
    
    /**
     * Only a visible view with an active, viewability-measuring tracker is affected.
     * viewableTimerActive stops a second schedule, and removeCallbacks drops any pending check
     * before the checker is posted again after minViewTime milliseconds.
     */
    public final void restartTimer() {
        if (this.visible && this.adController != null) {
            final VisibilityTracker adController = this.adController;
            if (adController.isActive) {
                if (adController.handler != null && adController.trackViewable && !adController.viewableTimerActive) {
                    adController.viewableTimerActive = true;
                    adController.handler.removeCallbacks(adController.viewableChecker);
                    adController.handler.postDelayed(adController.viewableChecker, adController.minViewTime);
                }
            }
        }
    }
    
    /**
     * Stops only the pending viewability check; visible and tracking keep their values.
     */
    public final void pauseAd() {
        if (this.adController != null) {
            this.adController.stopViewableCheck();
        }
    }
    
    /**
     * Returns true without doing anything before attachToLayout, returns false if already visible,
     * and otherwise returns true after showing.
     */
    public boolean show() {
        if (!this.hasLayout) {
            return true;
        }
        if (this.visible) {
            return false;
        }
        // The onShowEnd hook runs before the view is marked visible, and only when audio starts
        // unmuted and skipping is allowed.
        if (!this.silentStart && this.isSkipAllowed()) {
            this.onShowEnd();
        }
        this.visible = true;
        // silentStart is copied into soundEnabled and then passed to setMuted, so a silent start
        // mutes the trackers.
        this.adController.soundEnabled = this.silentStart;
        final VisibilityTracker adController = this.adController;
        final View adView = this.getAdView();
        // Trackers that are not yet ready get the current ad view and mute state. Impression
        // listeners fire with the tracker token only when the tracker agrees the impression event
        // should fire. Without viewability measurement the ad counts as on screen at once.
        if (adController.isActive) {
            for (final Trackable trackable : adController.trackers) {
                if (!trackable.isReady()) {
                    trackable.attachView(adView);
                    trackable.setMuted(adController.soundEnabled);
                }
            }
            if (adController.shouldFireEvent(EventType.IMPRESSION)) {
                for (final TrackerListener trackerListener : adController.impressionListeners) {
                    trackerListener.onStarted(adController.token);
                }
            }
            if (adController.adListener != null) {
                adController.adListener.onStart();
            }
            if (!adController.trackViewable) {
                adController.onScreen();
            }
        }
        return true;
    }
    
    public void onShowStart() {
    }
    
    public void onShowEnd() {
    }
    
    /**
     * Mirrors show: it returns true with no effect before attachToLayout and false if already
     * hidden. With viewability measurement only the pending check is stopped; otherwise the
     * tracker is told the ad went off screen. Volume polling stops and the ad listener is paused
     * either way.
     */
    public boolean hide() {
        if (!this.hasLayout) {
            return true;
        }
        if (!this.visible) {
            return false;
        }
        this.visible = false;
        final VisibilityTracker adController = this.adController;
        if (adController.isActive) {
            if (!adController.trackViewable) {
                adController.onOffScreen();
            }
            else {
                adController.stopViewableCheck();
            }
            adController.stopVolumePolling();
            if (adController.adListener != null) {
                adController.adListener.onPause();
            }
        }
        return true;
    }
    
    /**
     * Reports whether the tracker measures viewability; no render state is read.
     */
    public final boolean isRendered() {
        return this.adController.trackViewable;
    }
    
    public boolean isFinished() {
        return false;
    }
    
    /**
     * The view is unregistered from the network monitor while context is still set. The tracker is
     * then marked destroyed, its callbacks are cancelled before the off-screen timeout is handled,
     * and each tracker is refreshed and dropped. adController stays non-null but inactive, so the
     * setters guarded by isActive no longer forward anything.
     */
    public void release() {
        if (this.context != null && SdkCore.getInstance(this.context).networkMonitor != null) {
            SdkCore.getInstance(this.context).networkMonitor.removeAd(this);
        }
        final VisibilityTracker adController = this.adController;
        adController.destroyed = true;
        if (adController.handler != null) {
            adController.handler.removeCallbacks(adController.offScreenTimer);
            adController.stopViewableCheck();
            adController.stopVolumePolling();
        }
        adController.handleOffScreenTimeout();
        for (final Trackable trackable : adController.trackers) {
            trackable.refresh();
        }
        adController.trackers.clear();
        adController.context = null;
        adController.handler = null;
        adController.settings = null;
        adController.isActive = false;
        this.context = null;
        this.listener = null;
        this.adManager = null;
        this.handler = null;
        this.clickListener = null;
        this.touchListener = null;
        this.videoView = null;
        this.adSettingsCopy = null;
        this.progressTracker = null;
    }
    
    public final String getAdId() {
        return this.adId;
    }
    
    /**
     * startTracking needs this id. It is pushed to each tracker as the content id only while the
     * tracker is active and the id is non-null.
     */
    public final void setAdId(final String adId) {
        this.adId = adId;
        if (this.adController != null) {
            final VisibilityTracker adController = this.adController;
            final String adId2 = this.adId;
            if (adController.isActive) {
                adController.contentId = adId2;
                for (final Trackable trackable : adController.trackers) {
                    if (adController.contentId != null) {
                        trackable.setContentId(adController.contentId);
                    }
                }
            }
        }
    }
    
    /**
     * The session id is stored on the tracker as mediaUrl and passed to each tracker's
     * setMediaUrl, under the same active and non-null conditions as setAdId.
     */
    public final void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
        if (this.adController != null) {
            final VisibilityTracker adController = this.adController;
            final String sessionId2 = this.sessionId;
            if (adController.isActive) {
                adController.mediaUrl = sessionId2;
                for (final Trackable trackable : adController.trackers) {
                    if (adController.mediaUrl != null) {
                        trackable.setMediaUrl(adController.mediaUrl);
                    }
                }
            }
        }
    }
    
    /**
     * FIT_START scales the image to fit and aligns it to the top-left of the view's bounds.
     */
    protected final ScalableImageView createImageView(final int n, final int n2, final RelativeLayout.LayoutParams layoutParams, final DisplayMode controls) {
        final ScalableImageView view = new ScalableImageView(this.context, n, n2, controls);
        view.setScaleType(ImageView.ScaleType.FIT_START);
        view.setLayoutParams(layoutParams);
        return view;
    }
    
    /**
     * Calls release on each tracker, which stays in the list, and then reports the impression to
     * the ad listener with the tracker token.
     */
    public void onViewShown() {
        if (this.adController != null) {
            final VisibilityTracker adController = this.adController;
            for (final Trackable trackable : adController.trackers) {
                trackable.release();
            }
            if (adController.adListener != null) {
                adController.adListener.onImpression(adController.token);
            }
        }
    }
    
    public final void setRequestKey(final String requestKey) {
        this.requestKey = requestKey;
        // The base token is the first 10 characters of the key, so "abcdefghijkl" gives
        // "abcdefghij"; shorter or null keys are passed unchanged.
        if (this.requestKey != null && this.requestKey.length() >= 10) {
            this.adController.setBaseToken(this.requestKey.substring(0, 10));
        }
        else {
            this.adController.setBaseToken(this.requestKey);
        }
        // Reuse a tracker already registered for this request key
        final SdkCore core = SdkCore.getInstance(this.context);
        final String requestKey2 = this.requestKey;
        VisibilityTracker cachedController = null;
        // If SdkCore already holds a tracker for this key, it replaces adController, and the whole
        // placementStates map is cleared, not just this entry. The base token set above and the
        // trackers added by the constructor stay with the replaced controller.
        if (core.placementStates.containsKey(requestKey2)) {
            cachedController = core.placementStates.get(requestKey2);
            core.placementStates.clear();
        }
        if (cachedController != null) {
            this.adController = cachedController;
        }
    }
    
    public final void setTouchListener(final View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
    
    /**
     * Returns the tracker token, the same value passed to impression and click callbacks.
     */
    public final String getAdFormat() {
        return this.adController.token;
    }
    
    public final void setAutoControlVolume(final boolean autoControlVolume) {
        this.autoControlVolume = autoControlVolume;
    }
    
    public boolean isSkipAllowed() {
        return true;
    }
    
    /**
     * The display mode is mirrored into the tracker as playlistPosition.
     */
    public final void setMode(final int displayModeValue) {
        this.displayModeValue = displayModeValue;
        if (this.adController != null) {
            this.adController.playlistPosition = displayModeValue;
        }
    }
    
    public abstract int getPositionMs();
    
    public abstract int getDurationMs();
    
    /**
     * This and the timing setters below keep a local copy and mirror the value into a tracker
     * field with a different name, here sequence. If setRequestKey later swaps in another
     * controller, the local copies remain but are not reapplied.
     */
    public final void setVideoTime(final int n) {
        this.videoTimeValue = n;
        if (this.adController != null) {
            this.adController.sequence = n;
        }
    }
    
    /**
     * The duration is mirrored into the tracker as skipCount.
     */
    public final void setVideoDuration(final int n) {
        this.videoDurationValue = n;
        if (this.adController != null) {
            this.adController.skipCount = n;
        }
    }
    
    public void onAutoPlayChanged(final boolean b) {
    }
    
    /**
     * The start time is mirrored into the tracker as startOffset.
     */
    public final void setStartTime(final long n) {
        this.startTimeValue = n;
        if (this.adController != null) {
            this.adController.startOffset = n;
        }
    }
    
    /**
     * The end time is mirrored into the tracker as elapsedStart.
     */
    public final void setEndTime(final long n) {
        this.endTimeValue = n;
        if (this.adController != null) {
            this.adController.elapsedStart = n;
        }
    }
    
    /**
     * The viewable time is mirrored into the tracker as endTimestamp.
     */
    public final void setViewableTime(final long n) {
        this.viewableTimeValue = n;
        if (this.adController != null) {
            this.adController.endTimestamp = n;
        }
    }
    
    /**
     * The elapsed time is mirrored into the tracker as totalTime.
     */
    public final void setElapsedTime(final long n) {
        this.elapsedTimeValue = n;
        if (this.adController != null) {
            this.adController.totalTime = n;
        }
    }

    // request metadata of the native ad this view shows, handed over once attached
    protected long appRequestToken = -1L;
    /**
     * Like appRequestToken, these stay -1 until set and are not mirrored into the tracker.
     */
    protected int seqNo = -1;
    protected int adBreakType = -1;
    protected long adBreakValue = -1L;
    protected int cuePointType = -1;

    public final void setAppRequestToken(final long n) {
        this.appRequestToken = n;
    }

    public final void setSeqNo(final int n) {
        this.seqNo = n;
    }

    public final void setAdBreakType(final int n) {
        this.adBreakType = n;
    }

    public final void setAdBreakValue(final long n) {
        this.adBreakValue = n;
    }

    public final void setCuePointType(final int n) {
        this.cuePointType = n;
    }

    // a tap on a view the host registered for the ad counts as a click on the ad
    public final void performAdClick() {
        // Passes the tracker token, or null without a tracker; after release the listener is null
        // and nothing happens.
        if (this.listener != null) {
            this.listener.onClick(this.adController != null ? this.adController.token : null);
        }
    }
    
    /**
     * Computes adWidth and adHeight so that the creative keeps its aspect ratio, fits the screen
     * and respects the requested size. The creative size comes from IMAGE1, then COVER, then
     * VIDEO, and one of them must be present. Example: a 640x360 creative on a 1080x1920 portrait
     * screen, fixed at 320x250, gives 320x180; fixed at 1000x250 it is bound by height and gives
     * 444x249.
     */
    public final void fitAdSize(CEAdSize adSize) {
        // Full-screen ads in immersive mode use the real display size
        if (this.context instanceof Activity && adSize.isFullWidth() && adSize.isFullHeight() && Build.VERSION.SDK_INT >= 17) {
            final int systemUiVisibility = ((Activity)this.context).getWindow().getDecorView().getSystemUiVisibility();
            // Either both layout flags (LAYOUT_HIDE_NAVIGATION and LAYOUT_FULLSCREEN, 0x600) or
            // both hide flags (HIDE_NAVIGATION and FULLSCREEN, 0x6) must be set; then the real
            // display size, including system bars, replaces the requested size.
            if ((systemUiVisibility & 0x600) == 0x600 || (systemUiVisibility & 0x6) == 0x6) {
                final Point point = new Point();
                ((Activity)this.context).getWindowManager().getDefaultDisplay().getRealSize(point);
                adSize = new CEAdSize(this.context, point.x, point.y);
            }
        }
        this.adSize = adSize;
        Asset asset = null;
        if (this.adModel.hasAsset(AdField.IMAGE1)) {
            asset = this.adModel.getAsset(AdField.IMAGE1);
        }
        else if (this.adModel.hasAsset(AdField.COVER)) {
            asset = this.adModel.getAsset(AdField.COVER);
        }
        else if (this.adModel.hasAsset(AdField.VIDEO)) {
            asset = this.adModel.getAsset(AdField.VIDEO);
        }
        int n;
        int n2;
        if (asset.type == AssetType.IMAGE) {
            final ImageAsset imageAsset = (ImageAsset)asset;
            n = imageAsset.width;
            n2 = imageAsset.height;
        }
        else if (asset.type == AssetType.VIDEO) {
            final VideoAsset videoAsset = (VideoAsset)asset;
            n = videoAsset.width;
            n2 = videoAsset.height;
        }
        else {
            // Assets that are neither image nor video count as 0x0.
            n2 = (n = 0);
        }
        final Rect rect = new Rect(0, 0, n, n2);
        final int width = rect.width();
        final int height = rect.height();
        final int width2 = this.adSize.getWidth();
        final int height2 = this.adSize.getHeight();
        float n3;
        float n4;
        // n3 and n4 are the scale factors that would make the creative's width and height fill the
        // reference area. A full-screen request uses the requested size. In landscape (orientation
        // 2) the device height is measured against the creative width and the device width against
        // its height; otherwise width goes with width and height with height.
        if (this.adSize.isFullHeight() && this.adSize.isFullWidth()) {
            n3 = this.adSize.getWidth() / (float)width;
            n4 = this.adSize.getHeight() / (float)height;
        }
        else if (this.context.getResources().getConfiguration().orientation == 2) {
            n3 = this.deviceInfo.getHeight() / (float)width;
            n4 = this.deviceInfo.getWidth() / (float)height;
        }
        else {
            n3 = this.deviceInfo.getWidth() / (float)width;
            n4 = this.deviceInfo.getHeight() / (float)height;
        }
        // Largest creative width that fits the screen while keeping the aspect ratio
        final int n5 = (int)(Math.min(n3, n4) * width);
        int n6;
        // A zero-width result falls back to the full device width.
        if ((n6 = n5) == 0) {
            n6 = this.deviceInfo.getWidth();
        }
        // n7 is the creative height at width n6. In the 640x360 example on a 1080-wide screen, n6
        // = 1080 and n7 = (int)(1080 / 640 * 360) = 607.
        final int n7 = (int)(n6 / (float)width * height);
        // With auto height, the width is the creative's own width when both dimensions are auto,
        // or else the requested width. With auto width only, the width follows the requested
        // height: 180 high for a 640x360 creative gives 320.
        if (this.adSize.isAutoHeight()) {
            if (this.adSize.isAutoWidth()) {
                this.adWidth = width;
            }
            else {
                this.adWidth = width2;
            }
        }
        else if (this.adSize.isAutoWidth()) {
            this.adWidth = (int)(height2 / (float)height * width);
        }
        else {
            // For a fixed size, n8 and n9 are the factors that scale the screen-fit size down to
            // the requested height and width. The smaller one wins: 1000x250 gives n9 = 0.926 and
            // n8 = 250/607 = 0.412, so the width is 1080 * 0.412 = 444; 320x250 gives n9 = 0.296,
            // so the width is 320.
            final float n8 = height2 / (float)n7;
            final float n9 = width2 / (float)n6;
            if (n9 > n8) {
                this.adWidth = (int)(n6 * n8);
            }
            else {
                this.adWidth = width2;
            }
        }
        // The width never exceeds the screen-fit width, and the height always follows from the
        // width and the creative's aspect ratio.
        if (this.adWidth > n6) {
            this.adWidth = n6;
        }
        this.adHeight = (int)(this.adWidth / (float)width * height);
    }
    
    /**
     * layoutInProgress stays true while sizing runs. The container's parent must use
     * RelativeLayout.LayoutParams, and the container must hold a child with id 10001, because both
     * are cast or dereferenced without checks.
     */
    public void layoutAd(final CEAdSize adSize) {
        this.layoutInProgress = true;
        this.fitAdSize(adSize);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.containerLayout.getLayoutParams();
        if (layoutParams != null) {
            // A fixed requested size is applied to the container as is; if either dimension is
            // auto, the container takes the computed ad size instead.
            if (!this.adSize.isAutoWidth() && !this.adSize.isAutoHeight()) {
                layoutParams.width = this.adSize.getWidth();
                layoutParams.height = this.adSize.getHeight();
            }
            else {
                layoutParams.width = this.adWidth;
                layoutParams.height = this.adHeight;
            }
            this.containerLayout.setLayoutParams(layoutParams);
        }
        final View viewById = this.containerLayout.findViewById(10001);
        final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)viewById.getLayoutParams();
        layoutParams2.width = this.adWidth;
        layoutParams2.height = this.adHeight;
        viewById.setLayoutParams(layoutParams2);
        // Runs after view 10001 is resized, because refreshLayout copies the container's new size
        // onto the video view.
        this.refreshLayout();
        this.layoutInProgress = false;
    }
    
    /**
     * Returns false with no ad model, or while the SDK is uninitialized or disabled. A campaign in
     * attachedCampaignIds is ready at once; any other campaign needs a record whose status equals
     * the READY ordinal and all of its asset files downloaded.
     */
    public final boolean isReadyToShow() {
        final Ad2 currentAd = this.adModel;
        boolean result = false;
        if (currentAd != null) {
            final SdkCore core = SdkCore.getInstance(this.context);
            final Ad2 ad = this.adModel;
            if (core.initialized && core.enabled) {
                // Campaigns not preloaded must be fully downloaded and ready
                if (!core.attachedCampaignIds.contains(ad.campaignId)) {
                    final CampaignRepository repository = core.coreService.campaignRepository;
                    final String campaignId = ad.campaignId;
                    final CampaignRecord record = repository.campaignStatuses.get(campaignId);
                    if (record == null || record.status != CreativeState.READY.ordinal()
                            || !MediaFiles.allDownloaded(core.coreService.context, ad.getAssetList())) {
                        return result;
                    }
                }
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Despite the names, suspend marks the ad on screen and resume marks it off screen. The
     * focused flag makes repeated calls to either one no-ops.
     */
    public final void suspend() {
        if (!this.focused) {
            this.focused = true;
            if (this.adController != null) {
                this.adController.onScreen();
            }
        }
    }
    
    public final void resume() {
        if (this.focused) {
            this.focused = false;
            if (this.adController != null) {
                this.adController.onOffScreen();
            }
        }
    }
    
    /**
     * Builds a square icon of AD_ICON_SIZE. Given an anchor id, it aligns the icon's right (7) and
     * top (6) edges with that view; otherwise it goes to the parent's top-right (11, 10). It gets
     * alpha 0.8 and is clickable only when an ad label text is configured.
     */
    protected final ScalableImageView createAdIcon(final boolean b, final int n) {
        final int size = this.deviceInfo.getSize(LayoutSize.AD_ICON_SIZE);
        final int size2 = this.deviceInfo.getSize(LayoutSize.AD_ICON_SIZE);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size2);
        if (n > 0) {
            layoutParams.addRule(7, n);
            layoutParams.addRule(6, n);
        }
        else {
            layoutParams.addRule(11);
            layoutParams.addRule(10);
        }
        final ScalableImageView image = this.createImageView(size, size2, layoutParams, b ? DisplayMode.FULL_SCREEN : DisplayMode.NORMAL);
        image.setBackgroundDrawable(this.drawableLoader.getDrawable("ad_icon.png"));
        ViewHelper.setAlpha(image, 0.8f);
        if (this.adLabel != null && !this.adLabel.equals("")) {
            image.setOnClickListener(new IconClickListener(this));
        }
        return image;
    }
    
    /**
     * Like createAdIcon but at the bottom-left: it aligns left (5) and bottom (8) with the anchor,
     * or with the parent (9, 12). The single margin argument sets both the left and the bottom
     * margin.
     */
    protected final ScalableImageView createSponsorIcon(final int n, final int n2, final int bottomMargin, final boolean b, final int n3) {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(n, n2);
        if (n3 > 0) {
            layoutParams.addRule(5, n3);
            layoutParams.addRule(8, n3);
        }
        else {
            layoutParams.addRule(9);
            layoutParams.addRule(12);
        }
        layoutParams.leftMargin = bottomMargin;
        layoutParams.bottomMargin = bottomMargin;
        final ScalableImageView image = this.createImageView(n, n2, layoutParams, b ? DisplayMode.FULL_SCREEN : DisplayMode.NORMAL);
        image.setBackgroundDrawable(this.drawableLoader.getDrawable("ad_sponsor_icon.png"));
        ViewHelper.setAlpha(image, 0.8f);
        return image;
    }
    
    public View getAdView() {
        return this.videoView;
    }
    
    /**
     * Both checks read the video view's flags and return false once release has nulled the view.
     */
    public final boolean isVideoPlaying() {
        return this.videoView != null && this.videoView.windowVisible;
    }
    
    public final boolean isVideoReady() {
        return this.videoView != null && this.videoView.attached;
    }
    
    public final void setViewabilityData(final RectState viewabilityData) {
        this.viewabilityData = viewabilityData;
        // Only debug builds show the text; a display id of -1 falls back to the ad id.
        if (this.viewabilityData != null && ServerConfig.debugEnabled) {
            int n;
            if (this.adModel.getDisplayId() == -1) {
                n = this.adModel.getId();
            }
            else {
                n = this.adModel.getDisplayId();
            }
            this.debugView.setText("id[" + n + "]\r\n" + "percentage=" + this.viewabilityData.alpha + "\r\n" + "viewable duration=" + this.adController.minViewTime + "\r\n" + "viewable percentage=" + this.adController.threshold);
        }
    }
    
    public final ListItemView getVideoView() {
        return this.videoView;
    }
    
    /**
     * Removes and re-adds the debug text and the video view with fresh params that copy the
     * container size. Both are aligned to view 10001 and then to the 10002, 10003, 10005 and 10006
     * edges where those views exist. Because addRule replaces any earlier rule of the same kind, a
     * present 10002 overrides the bottom alignment to 10001. The video view is added last, so it
     * draws above the debug text.
     */
    public final void refreshLayout() {
        if (this.containerLayout != null && this.videoView != null) {
            if (ServerConfig.debugEnabled) {
                this.containerLayout.removeView(this.debugView);
                final RelativeLayout.LayoutParams containerParams = this.getContainerParams();
                if (containerParams != null) {
                    if (this.containerLayout.findViewById(10001) != null) {
                        containerParams.addRule(5, 10001);
                        containerParams.addRule(7, 10001);
                        containerParams.addRule(8, 10001);
                        containerParams.addRule(6, 10001);
                    }
                    if (this.containerLayout.findViewById(10002) != null) {
                        containerParams.addRule(8, 10002);
                    }
                    if (this.containerLayout.findViewById(10003) != null) {
                        containerParams.addRule(6, 10003);
                    }
                    if (this.containerLayout.findViewById(10005) != null) {
                        containerParams.addRule(5, 10005);
                    }
                    if (this.containerLayout.findViewById(10006) != null) {
                        containerParams.addRule(7, 10006);
                    }
                    this.debugView.setLayoutParams(containerParams);
                    this.containerLayout.addView(this.debugView);
                }
            }
            this.containerLayout.removeView(this.videoView);
            final RelativeLayout.LayoutParams containerParams2 = this.getContainerParams();
            if (containerParams2 != null) {
                if (this.containerLayout.findViewById(10001) != null) {
                    containerParams2.addRule(5, 10001);
                    containerParams2.addRule(7, 10001);
                    containerParams2.addRule(8, 10001);
                    containerParams2.addRule(6, 10001);
                }
                if (this.containerLayout.findViewById(10002) != null) {
                    containerParams2.addRule(8, 10002);
                }
                if (this.containerLayout.findViewById(10003) != null) {
                    containerParams2.addRule(6, 10003);
                }
                if (this.containerLayout.findViewById(10005) != null) {
                    containerParams2.addRule(5, 10005);
                }
                if (this.containerLayout.findViewById(10006) != null) {
                    containerParams2.addRule(7, 10006);
                }
                this.videoView.setLayoutParams(containerParams2);
                this.containerLayout.addView(this.videoView);
                if (this.adController != null) {
                    final VisibilityTracker adController = this.adController;
                    final ListItemView videoView = this.videoView;
                    // Each tracker's detachView is called with the newly re-added video view.
                    for (final Trackable trackable : adController.trackers) {
                        trackable.detachView(videoView);
                    }
                }
            }
        }
    }
    
    /**
     * Uses the computed ad size and CENTER_IN_PARENT (13).
     */
    protected final RelativeLayout.LayoutParams createCenterParams() {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.adWidth, this.adHeight);
        layoutParams.addRule(13);
        return layoutParams;
    }
    
    /**
     * If either dimension is the -2 "not fixed" marker, the computed size is centred; otherwise
     * the view fills its parent.
     */
    protected final RelativeLayout.LayoutParams createFullParams() {
        final CEAdSize adSize = this.getAdSize();
        if (adSize.getHeight() == -2 || adSize.getWidth() == -2) {
            return this.createCenterParams();
        }
        return new RelativeLayout.LayoutParams(-1, -1);
    }
    
    /**
     * Returns a new params object with only the container's width and height and no rules, so
     * callers can add rules without changing the container; returns null before a container with
     * params exists.
     */
    public RelativeLayout.LayoutParams getContainerParams() {
        if (this.containerLayout != null && this.containerLayout.getLayoutParams() != null) {
            return new RelativeLayout.LayoutParams(this.containerLayout.getLayoutParams().width, this.containerLayout.getLayoutParams().height);
        }
        return null;
    }
    
    /**
     * UNKNOWN maps to Integer.MAX_VALUE, so it sorts after every known format.
     */
    public final int getTypeOrdinal() {
        if (this.adType == AdFormat.UNKNOWN) {
            return Integer.MAX_VALUE;
        }
        return this.adType.ordinal();
    }
    
    /**
     * Takes entries first-in, first-out. The key is removed once its queue is empty, so
     * containsKey turns false; an unknown key returns null.
     */
    public final synchronized JSONObject popCachedJson(final String s) {
        JSONObject pollFirst = null;
        if (this.jsonCache.containsKey(s)) {
            final LinkedList<JSONObject> list = (LinkedList<JSONObject>)this.jsonCache.get(s);
            if (list.size() > 0) {
                pollFirst = list.pollFirst();
            }
            if (list.size() == 0) {
                this.jsonCache.remove(s);
            }
        }
        return pollFirst;
    }
    
    @Override
    public boolean equals(final Object o) {
        // Two views are equal when their random instanceId values match; no other field is
        // compared.
        return o != null && o instanceof BaseAdView && ((BaseAdView)o).instanceId == this.instanceId;
    }
    
    @Override
    public String toString() {
        // Prints instanceId, ad id and format, or an empty string when no ad model is set.
        if (this.adModel != null) {
            return "key[" + this.instanceId + "][" + this.adModel.getId() + "][" + this.adModel.getFormat().toString() + "]";
        }
        return "";
    }
    
    public void notifyError(final String s) {
        if (this.listener != null) {
            this.listener.onError(s);
        }
    }
    
    public void initManager(final Context context) {
        // Only stores the SdkCore ad loader; it is called from the constructor.
        this.adManager = SdkCore.getInstance(context).adLoader;
    }
    
    /**
     * Pauses the ad listener and volume polling without changing visible, so a later show still
     * returns false.
     */
    public void onViewPaused() {
        if (this.adController != null) {
            final VisibilityTracker adController = this.adController;
            if (adController.adListener != null) {
                adController.adListener.onPause();
            }
            adController.stopVolumePolling();
        }
    }
    
    /**
     * Resumes the ad listener and restarts volume polling; like onViewPaused, it does not touch
     * the visible flag.
     */
    public void onViewResumed() {
        if (this.adController != null) {
            final VisibilityTracker adController = this.adController;
            if (adController.adListener != null) {
                adController.adListener.onResume();
            }
            adController.startVolumePolling();
        }
    }
    
    public void onEvent(final String s) {
    }
    
    /**
     * Auto-sized ads anchor the icons to view 10001, while fixed-size ads anchor them to the
     * parent corners: the ad icon at the top-right and the sponsor icon at the bottom-left. adSize
     * must already be set by fitAdSize. The rules are added to the icons' existing params.
     */
    protected final void adjustAssetLayout() {
        int n;
        if (!this.adSize.isAutoWidth() && !this.adSize.isAutoHeight()) {
            n = 0;
        }
        else {
            n = 10001;
        }
        if (!this.hideAdIcon && this.adIconView != null) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.adIconView.getLayoutParams();
            if (n > 0) {
                layoutParams.addRule(7, 10001);
                layoutParams.addRule(6, 10001);
            }
            else {
                layoutParams.addRule(11);
                layoutParams.addRule(10);
            }
            this.adIconView.setLayoutParams(layoutParams);
        }
        if (!this.hideAdSponsorIcon && this.sponsorIconView != null) {
            final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)this.sponsorIconView.getLayoutParams();
            if (n > 0) {
                layoutParams2.addRule(5, 10001);
                layoutParams2.addRule(8, 10001);
            }
            else {
                layoutParams2.addRule(9);
                layoutParams2.addRule(12);
            }
            this.sponsorIconView.setLayoutParams(layoutParams2);
        }
    }
}
