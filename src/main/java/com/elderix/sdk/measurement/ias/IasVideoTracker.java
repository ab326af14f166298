/*
 * Connects an ad video player's callbacks to an AVID managed video ad session from an external
 * library, but only when that library's classes are present. create keeps each measurement script
 * URL from the ad's "ias" config by chance and returns a tracker only if at least one URL is kept.
 * attachView, setContentId and detachView supply the ad view, placement id and extra views, and
 * setMuted then starts the session, registers those views and injects the scripts. Playback
 * callbacks become EventType values, and recordEvent forwards each one to the session's playback
 * listener. The firedEvents set is the shared record that deduplicates these events and stops
 * reporting once playback has ended. pause, onSeek and onTimeChanged end the session, and refresh
 * drops the tracker's references.
 */
package com.elderix.sdk.measurement.ias;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.elderix.sdk.cache.SdkCore;
import com.elderix.sdk.config.BuildConfig;
import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.tracking.EventType;
import com.elderix.sdk.triggerresponse.ResponseParams;
import com.elderix.sdk.triggerresponse.TrackingHelper;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StringUtils;
import com.elderix.sdk.util.ThreadUtils;
import com.aldevio.avid.library.torrobex.session.AvidAdSessionManager;
import com.aldevio.avid.library.torrobex.session.AvidManagedVideoAdSession;
import com.aldevio.avid.library.torrobex.session.ExternalAvidAdSessionContext;
import com.aldevio.avid.library.torrobex.video.AvidVideoPlaybackListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Steps that touch the session run at once when ThreadUtils reports the main thread, and are
 * otherwise posted to handler. Posted steps therefore run in the handler's queue order, so an
 * event posted before an endSession is recorded first.
 */
public final class IasVideoTracker implements Trackable {

    // -1: not checked yet, 1: AVID library present, 0: missing
    private static int iasSupportState = -1;

    /**
     * activity is the same object as context, cast in the constructor and passed when the ad view
     * is registered.
     */
    private Context context;
    private Activity activity;
    private Ad2 adModel;
    private Handler handler;
    private MediaType format;
    private View adView;
    private String placementId;
    private AdRepository dataManager;
    private ArrayList<String> injectUrls;

    /**
     * These thresholds use the same units as updatePosition's position; they stay 0 until
     * setMaxDuration is called.
     */
    private int firstQuartileThreshold;
    private int midpointThreshold;
    private int thirdQuartileThreshold;

    /**
     * Holds EventType.toString() names of the events sent to the listener; createSession clears
     * it, so a new session starts with no events sent.
     */
    private HashSet<String> firedEvents;
    /**
     * Views collected by detachView; they are registered as friendly obstructions only inside
     * createSession, so views added after the session starts wait for the next createSession.
     */
    private ArrayList<View> friendlyObstructions;
    private ExternalAvidAdSessionContext sessionContext;
    /**
     * -1 marks "no volume reported yet"; no real volume equals it, so the first applyVolume after
     * construction or endSession always gets past the duplicate check.
     */
    private double volume;
    boolean muted;
    /**
     * True only after createSession has obtained a session; recordEvent and applyVolume do nothing
     * while it is false.
     */
    private boolean sessionActive;
    private boolean skippable;

    private AvidManagedVideoAdSession avidSession;
    private AvidVideoPlaybackListener playbackListener;

    /**
     * The reflective class lookup runs only on the first call; later calls read the cached state.
     */
    public static boolean isSupported() {
        if (iasSupportState == -1) {
            try {
                Class.forName("com.aldevio.avid.library.torrobex.session.ExternalAvidAdSessionContext");
                iasSupportState = 1;
            } catch (ClassNotFoundException e) {
                iasSupportState = 0;
            }
            Logger2.debug("IAS is supported: " + (iasSupportState == 1));
            Logger2.debugTagged("IAS", "IAS is supported: " + (iasSupportState == 1));
        }

        return (iasSupportState == 1);
    }

    public static IasVideoTracker create(
            Context context,
            Handler handler,
            Ad2 adModel,
            MediaType format) {
        // A missing library or any null argument yields null, so callers must treat a null tracker
        // as "no measurement".
        if (isSupported() && context != null && handler != null && adModel != null && format != null) {
            JSONArray iasArray = (adModel.getMeasurementConfig() == null) ? null : adModel.getMeasurementConfig().optJSONArray("ias");
            if (iasArray == null) {
                return null;
            }

            // Each configured script is sampled by its "ratio"
            ArrayList<String> urls = new ArrayList<>();
            for (int index = 0, size = iasArray.length(); index < size; index++) {
                JSONObject object = iasArray.optJSONObject(index);
                if (object != null) {
                    String url = object.optString("url", "");
                    if (!url.isEmpty()) {
                        // A new random draw in [0, 1) is taken for each entry, so a ratio of 0.25
                        // keeps the URL about one time in four; a missing ratio defaults to 0 and
                        // never keeps it, and a ratio of 1 or more always keeps it.
                        if (new Random().nextDouble() < object.optDouble("ratio", 0)) {
                            urls.add(url);
                        }
                    }
                }
            }

            // If no URL was kept, this ad gets no tracker at all rather than a session with
            // nothing injected.
            if (urls.isEmpty()) {
                return null;
            }

            return new IasVideoTracker(context, handler, adModel, format, urls);
        }

        return null;
    }

    private IasVideoTracker(Context context, Handler handler, Ad2 adModel, MediaType format, ArrayList<String> injectUrls) {
        super();

        this.adView = null;
        this.placementId = null;

        this.firstQuartileThreshold = 0;
        this.midpointThreshold = 0;
        this.thirdQuartileThreshold = 0;
        this.volume = -1d;
        this.muted = true;

        this.sessionActive = false;
        this.skippable = false;

        this.avidSession = null;
        this.playbackListener = null;

        this.context = context;
        // The cast throws ClassCastException unless context is an Activity, and create does not
        // catch it.
        this.activity = (Activity)context;
        this.adModel = adModel;
        this.handler = handler;
        this.format = format;
        this.injectUrls = injectUrls;

        // dataManager may be null; createSession then skips script injection but still starts the
        // session.
        this.dataManager = SdkCore.getInstance(this.context).engine;

        this.skippable = adModel.isSkippable();
        this.firedEvents = new HashSet<>();

        this.friendlyObstructions = new ArrayList<>();
        this.sessionContext = new ExternalAvidAdSessionContext(String.valueOf(BuildConfig.versionCode), true);
    }

    /**
     * When always is false, a repeat of the same event type is dropped by recordEvent; when it is
     * true, the event is sent again each time.
     */
    private void dispatchEvent(final EventType type, final boolean always) {
        if (ThreadUtils.isMainThread()) {
            this.recordEvent(type, always);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    recordEvent(type, always);
                }
            });
        }
    }

    /**
     * Starts the session only when a view is attached and the format is VIDEO. In that case it
     * registers the view, builds macro values from the ad and injects each kept script URL, then
     * registers obstructions and marks the session active. Any Throwable is logged, and
     * sessionActive is then left unchanged.
     */
    final void createSession() {
        try {
            if (this.adView != null) {
                switch (format) {
                    case VIDEO:
                        avidSession = AvidAdSessionManager.startAvidManagedVideoAdSession(context, sessionContext);

                        playbackListener = avidSession.getAvidVideoPlaybackListener();
                        avidSession.registerAdView(this.adView, activity);

                        if (this.dataManager == null) {
                            Logger2.warn("[injectUrls] mDataManager is null");
                        } else {
                            ResponseParams responseParams = null;
                            try {
                                JSONObject data = this.adModel.getMacroData();
                                // Macro keys are looked up in upper case, for example "AD_ID"; a
                                // missing key falls back to "UNKNOWN".
                                String adId = data == null ? "UNKNOWN" : data.optString("ad_id".toUpperCase(), "UNKNOWN");
                                String creativeId = this.adModel.getCreativeId();
                                // A creative id of "-1" or "0" is treated as unset, and the
                                // CREATIVE_ID from the macro data is used instead.
                                if (creativeId.equals("-1") || creativeId.equals("0")) {
                                    creativeId = data == null ? "UNKNOWN" : data.optString("creative_id".toUpperCase(), "UNKNOWN");
                                }
                                String campaignId = this.adModel.campaignId;
                                // Round-tripping through toString builds a separate JSONObject, so
                                // the puts below do not change the ad model's macro data.
                                JSONObject userInfo = data == null ? new JSONObject() : new JSONObject(data.toString());
                                userInfo.put("adid".toUpperCase(), this.adModel.getAdId());
                                userInfo.put("ad_id".toUpperCase(), StringUtils.isEmpty(adId) ? "UNKNOWN" : adId);
                                userInfo.put("placement".toUpperCase(), StringUtils.isEmpty(this.placementId) ? "UNKNOWN" : this.placementId);
                                userInfo.put("campaign_id".toUpperCase(), StringUtils.isEmpty(campaignId) ? "UNKNOWN" : campaignId);
                                userInfo.put("creative_id".toUpperCase(), StringUtils.isEmpty(creativeId) ? "UNKNOWN" : creativeId);
                                userInfo.put("provider_id".toUpperCase(), this.adModel.getProviderId());
                                userInfo.put("unit_id".toUpperCase(), this.adModel.getUnitId());
                                responseParams = ResponseParams.parse(userInfo.toString());
                            } catch (JSONException e) {
                                Logger2.error(e);
                                // This break leaves the switch, so on bad JSON no scripts are
                                // injected. Obstructions are still registered and the session
                                // still becomes active.
                                break;
                            }

                            for (String injectUrl : this.injectUrls) {
                                // Macros are replaced in each URL separately, using the engine
                                // config and the parsed response parameters.
                                injectUrl = TrackingHelper.replaceMacros(injectUrl, this.dataManager.config, responseParams);
                                avidSession.injectJavaScriptResource(injectUrl);
                            }
                        }
                        break;

                    default:
                        break;
                }

                for (View obstruction : friendlyObstructions) {
                    if (avidSession != null) {
                        avidSession.registerFriendlyObstruction(obstruction);
                    }
                }
                // Clearing here lets the new session receive LOADED, START and the quartiles even
                // if an earlier session already got them.
                this.firedEvents.clear();
                this.sessionActive = (avidSession != null);
            }
        } catch (Throwable e) {
            Logger2.error(e);
        }
    }

    final void recordEvent(EventType type, boolean always) {
        if (!this.sessionActive || this.playbackListener == null) {
            return;
        }

        // Nothing is reported once playback has ended
        if (this.firedEvents.contains(EventType.COMPLETE.toString()) || this.firedEvents.contains(EventType.STOPPED.toString())) {
            return;
        }

        if (!always && this.firedEvents.contains(type.toString())) {
            return;
        }

        try {
            // The type is recorded before the listener call, so it counts as sent even if that
            // call throws.
            this.firedEvents.add(type.toString());

            switch (type) {
                case LOADED:
                    avidSession.getAvidDeferredAdSessionListener().recordReadyEvent();
                    playbackListener.recordAdLoadedEvent();
                    break;

                // START reports three listener events: ad started, video start and impression.
                case START:
                    playbackListener.recordAdStartedEvent();
                    playbackListener.recordAdVideoStartEvent();
                    playbackListener.recordAdImpressionEvent();
                    break;

                case PAUSE:
                    playbackListener.recordAdPausedEvent();
                    break;

                case RESUME:
                    playbackListener.recordAdPlayingEvent();
                    break;

                case SKIP:
                    playbackListener.recordAdSkippedEvent();
                    break;

                // COMPLETE also reports a stop, so no separate STOPPED call is needed at the end
                // of playback.
                case COMPLETE:
                    playbackListener.recordAdCompleteEvent();
                    playbackListener.recordAdStoppedEvent();
                    break;

                case STOPPED:
                    playbackListener.recordAdStoppedEvent();
                    break;

                case FIRST_QUARTILE:
                    playbackListener.recordAdVideoFirstQuartileEvent();
                    break;

                case MIDPOINT:
                    playbackListener.recordAdVideoMidpointEvent();
                    break;

                case THIRD_QUARTILE:
                    playbackListener.recordAdVideoThirdQuartileEvent();
                    break;

                case CLICK:
                    playbackListener.recordAdClickThruEvent();
                    break;

                default:
                    break;
            }
        } catch (Throwable e) {
            Logger2.error(e);
        }
    }

    /**
     * sessionActive and volume are reset even when no session exists, so calling this twice is
     * harmless; failures while ending are only logged.
     */
    final void endSession() {
        this.sessionActive = false;
        this.volume = -1d;

        try {
            if (avidSession != null) {
                avidSession.unregisterAdView(this.adView);
                avidSession.endSession();

                avidSession = null;
                playbackListener = null;
            }
        } catch (Throwable e) {
            Logger2.error(e);
        }
    }

    /**
     * The cached volume is updated before any checks, so a value that arrives before START, or
     * after the end, is stored but not reported, and the same value sent later is skipped.
     */
    private void applyVolume(double volume) {
        if (this.volume == volume) {
            return;
        }
        this.volume = volume;

        try {
            if (this.sessionActive && this.playbackListener != null) {
                if (this.firedEvents.contains(EventType.START.toString())) {
                    if (!this.firedEvents.contains(EventType.COMPLETE.toString()) && !this.firedEvents.contains(EventType.STOPPED.toString())) {
                        // The fraction becomes a whole percentage by truncation, for example 0.456
                        // becomes 45 and 1.0 becomes 100.
                        int vol = (int) (this.volume * 100.0);
                        playbackListener.recordAdVolumeChangeEvent(vol);
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.error(e);
        }
    }

    @Override
    public final String getName() {
        return "IAS";
    }

    @Override
    public final void setMediaUrl(String url) {
    }

    /**
     * Only stores the view; an already running session keeps the view it registered at start.
     */
    @Override
    public final void attachView(View view) {
        if (view != null && this.adView != view) {
            this.adView = view;
        }
    }

    @Override
    public final void setContentId(String id) {
        if (id != null) {
            this.placementId = id;
        }
    }

    @Override
    public final void detachView(View view) {
        if (view != null) {
            this.friendlyObstructions.add(view);
        }
    }

    /**
     * Stores the flag and then starts the session, on the main thread or through the handler.
     */
    @Override
    public final synchronized void setMuted(boolean muted) {
        this.muted = muted;

        if (ThreadUtils.isMainThread()) {
            createSession();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    createSession();
                }
            });
        }
    }

    /**
     * Ends the session, on the main thread or through the handler.
     */
    @Override
    public final synchronized void pause() {
        if (ThreadUtils.isMainThread()) {
            endSession();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    endSession();
                }
            });
        }
    }

    /**
     * Returns the ad model's skippable flag read at construction.
     */
    @Override
    public final boolean isVisible() {
        return this.skippable;
    }

    /**
     * True once any event has been recorded or while a session is active; after refresh
     * firedEvents is null and this call throws.
     */
    @Override
    public final boolean isReady() {
        return (this.firedEvents.size() > 0) || this.sessionActive;
    }

    /**
     * Sends LOADED once per session, which also records the deferred ready event.
     */
    @Override
    public final void finish() {
        dispatchEvent(EventType.LOADED, false);
    }

    /**
     * For a duration of 10000 the thresholds are 2500, 5000 and 7500; integer division rounds each
     * one down.
     */
    @Override
    public final void setMaxDuration(int duration) {
        this.firstQuartileThreshold = duration / 4;
        this.midpointThreshold = duration / 2;
        this.thirdQuartileThreshold = (3 * duration) / 4;
    }

    /**
     * The comparisons are strict, so with the thresholds above a position of 5000 sends only
     * FIRST_QUARTILE and 5001 also sends MIDPOINT. Repeats are dropped, so calling this every tick
     * is fine.
     */
    @Override
    public final void updatePosition(int position) {
        if (position > this.firstQuartileThreshold) {
            dispatchEvent(EventType.FIRST_QUARTILE, false);
        }
        if (position > this.midpointThreshold) {
            dispatchEvent(EventType.MIDPOINT, false);
        }
        if (position > this.thirdQuartileThreshold) {
            dispatchEvent(EventType.THIRD_QUARTILE, false);
        }
    }

    @Override
    public final void onFocusGained(int position) {
        dispatchEvent(EventType.START, false);
    }

    /**
     * PAUSE is sent with always set, so each loss of focus is reported again.
     */
    @Override
    public final void onFocusLost(int position) {
        dispatchEvent(EventType.PAUSE, true);
    }

    @Override
    public final void onResumeAt(int position) {
        dispatchEvent(EventType.RESUME, true);
    }

    /**
     * Sends COMPLETE and then ends the session; when both steps are posted, they run in that
     * order.
     */
    @Override
    public final void onSeek(int position) {
        dispatchEvent(EventType.COMPLETE, false);
        pause();
    }

    /**
     * Sends STOPPED and then ends the session, in the same order as onSeek.
     */
    @Override
    public final void onTimeChanged(int position) {
        dispatchEvent(EventType.STOPPED, false);
        pause();
    }

    @Override
    public final void onComplete() {
    }

    /**
     * Marks the tracker muted and reports a volume of 0.
     */
    @Override
    public final void onViewReadyTrack() {
        this.muted = true;
        if (ThreadUtils.isMainThread()) {
            applyVolume(0);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyVolume(0);
                }
            });
        }
    }

    /**
     * Clears the muted flag before reporting, so later updateVolume calls pass the real volume
     * through.
     */
    @Override
    public final void setVolume(final double volume) {
        this.muted = false;
        if (ThreadUtils.isMainThread()) {
            applyVolume(volume);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyVolume(volume);
                }
            });
        }
    }

    /**
     * While muted, any volume is reported as 0. The posted version reads muted when it runs, not
     * when it was posted.
     */
    @Override
    public final void updateVolume(double volume) {
        if (ThreadUtils.isMainThread()) {
            applyVolume(this.muted ? 0 : volume);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyVolume(muted ? 0 : volume);
                }
            });
        }
    }

    /**
     * Sends CLICK with always set, so every call is reported while the session is running.
     */
    @Override
    public final void release() {
        dispatchEvent(EventType.CLICK, true);
    }

    /**
     * Ends the session, then nulls the handler, the collections and the context. After this the
     * tracker cannot be reused: posting methods fail on the null handler and the view methods fail
     * on the null lists.
     */
    @Override
    public final void refresh() {
        pause();

        this.context = null;
        this.activity = null;
        this.adModel = null;
        this.handler = null;
        this.format = null;
        this.adView = null;
        this.placementId = null;
        this.dataManager = null;

        this.injectUrls.clear();
        this.injectUrls = null;

        this.friendlyObstructions.clear();
        this.friendlyObstructions = null;
        this.firedEvents.clear();

        this.firedEvents = null;
        this.sessionContext = null;
        this.playbackListener = null;
        this.sessionActive = false;
    }
}
