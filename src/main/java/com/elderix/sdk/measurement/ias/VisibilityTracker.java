/*
 * Tracks one ad's screen state and playback for viewability measurement, fanning lifecycle,
 * position and volume changes out to registered Trackable instances. The host feeds it tick
 * positions and onScreen/onOffScreen transitions; leaving the screen cancels the pending viewable
 * check and, after offScreenDelay, ends the round in handleOffScreenTimeout. shouldFireEvent keeps
 * a per-round set of reported events that gates reportProgress and the viewable notification.
 * Handler work runs on the context's main looper, where three helper runnables hold a
 * back-reference and read or write this object's fields. Repeatable ads restart rounds with a new
 * token; others deactivate, turning most methods into no-ops.
 */
package com.elderix.sdk.measurement.ias;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.elderix.sdk.cache.SdkCore;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.ui.ListItemView;
import com.elderix.sdk.ui.ad.AdEventListener;
import com.elderix.sdk.ui.ad.TickListener;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.format.AdFormat;
import com.elderix.sdk.tracking.BundleFactory;
import com.elderix.sdk.tracking.EventType;
import com.elderix.sdk.util.DeviceUtils;
import com.elderix.sdk.util.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VisibilityTracker implements TickListener {
    /**
     * Viewable percentage; the constructor replaces this default with the video or display setting
     * from SdkConfig.
     */
    public int threshold = 50;
    private int playCount;
    /**
     * Round counter for repeatable ads, kept in 0..99 and formatted as the two-digit token suffix.
     */
    private int loopIndex;
    public int playlistPosition;
    public int skipCount;
    /**
     * Package-private so the helper runnables can read it; set once at construction.
     */
    boolean debugEnabled;
    public long elapsedStart;
    public long endTimestamp;
    public long totalTime;
    private Ad2 adModel;
    public ListItemView settings;
    public Handler handler;
    public AdEventListener adListener;
    public TimeoutListener offScreenListener;
    public Context context;
    public List<TrackerListener> impressionListeners;
    public List<Trackable> trackers;
    public boolean trackViewable;
    private String baseToken;
    public String token;
    public String mediaUrl;
    public String contentId;
    /**
     * Each runnable is created once in the constructor and reused, so Handler.removeCallbacks
     * cancels exactly the instance that was posted.
     */
    public Runnable offScreenTimer;
    Runnable volumePoller;
    public Runnable viewableChecker;
    /**
     * Last position passed to tick; handed to focus, resume and timeout calls, and reset to 0 when
     * a round ends.
     */
    private int currentPosition;
    public int duration;
    public int sequence;
    public long startOffset;
    /**
     * Used as a Handler delay in milliseconds: a negative value disables the off-screen timeout, 0
     * runs it immediately, and a positive value schedules it.
     */
    public long offScreenDelay;
    public long minViewTime;
    /**
     * Guards onScreen and onOffScreen so only real transitions act; a repeated call in the same
     * state does nothing.
     */
    private boolean isOnScreen;
    public boolean soundEnabled;
    public boolean started;
    public boolean isActive;
    public boolean destroyed;
    public boolean viewableTimerActive;
    private boolean repeatable;
    private boolean isVideoAd;
    /**
     * Events already reported in the current round; cleared when a repeatable ad starts a new
     * round.
     */
    private Set<EventType> firedEvents;
    /**
     * True while a volume poll is posted; VolumePollRunnable also clears it to end its chain.
     */
    boolean timerScheduled;

    public VisibilityTracker(Context context, SdkConfig sdkConfig, Ad2 adModel, AdEventListener adListener) {
        super();
        this.firedEvents = new HashSet<EventType>();
        this.adModel = null;
        this.handler = null;
        this.context = null;
        this.adListener = null;
        this.offScreenListener = null;
        this.trackers = null;
        this.impressionListeners = null;
        this.baseToken = null;
        this.token = null;
        this.contentId = null;
        this.mediaUrl = null;
        this.settings = null;
        this.threshold = 50;
        this.currentPosition = 0;
        this.duration = -1;
        this.playCount = 1;
        this.loopIndex = 0;
        this.playlistPosition = 1;
        this.sequence = 1;
        this.skipCount = 0;
        this.offScreenDelay = 0L;
        this.minViewTime = 2000L;
        this.isVideoAd = false;
        this.startOffset = -1L;
        this.elapsedStart = -1L;
        this.endTimestamp = -1L;
        this.totalTime = -1L;
        this.timerScheduled = false;
        this.repeatable = false;
        this.trackViewable = true;
        this.viewableTimerActive = false;
        this.started = false;
        this.destroyed = false;
        this.debugEnabled = ServerConfig.debugEnabled && ServerConfig.debugEnabled;
        this.isOnScreen = false;
        this.isActive = true;
        this.soundEnabled = true;
        this.offScreenTimer = new OffScreenTimeoutRunnable(this);
        this.volumePoller = new VolumePollRunnable(this);
        this.viewableChecker = new ViewableCheckRunnable(this);
        this.context = context;
        this.adModel = adModel;
        this.adListener = adListener;
        // Bound to the context's main looper, so every posted runnable runs on the main thread.
        this.handler = new Handler(context.getMainLooper());
        this.repeatable = adModel.isRepeatable();
        this.isVideoAd = AdFormat.isVideo(adModel.getFormat());
        this.trackers = new ArrayList<Trackable>();
        this.impressionListeners = new ArrayList<TrackerListener>();
        // Video and display ads take separate percent and duration settings, so the 50 and 2000
        // defaults above are replaced on both branches.
        if (this.isVideoAd) {
            this.threshold = sdkConfig.videoViewablePercent;
            this.minViewTime = sdkConfig.videoViewableDuration;
        } else {
            this.threshold = sdkConfig.displayViewablePercent;
            this.minViewTime = sdkConfig.displayViewableDuration;
        }
        this.trackViewable = sdkConfig.viewableTrackingEnabled;
    }

    /**
     * Returns false and adds nothing when inactive or given null. contentId and mediaUrl are
     * copied only if already set, and only at add time; nothing here pushes later values to
     * trackers already in the list.
     */
    public final boolean addTracker(final Trackable trackable) {
        boolean b = true;
        if (!this.isActive || trackable == null) {
            b = false;
        } else {
            if (this.contentId != null) {
                trackable.setContentId(this.contentId);
            }
            if (this.mediaUrl != null) {
                trackable.setMediaUrl(this.mediaUrl);
            }
            this.trackers.add(trackable);
        }
        return b;
    }

    @Override
    public final void reset() {
    }

    /**
     * Rebuilds the token right away; for example, base "abc" with loopIndex 3 gives "abc_03". A
     * null base is rendered as the text null by string concatenation.
     */
    public final void setBaseToken(final String baseToken) {
        this.baseToken = baseToken;
        this.token = this.buildToken();
    }

    /**
     * Ends the current round: it notifies the off-screen listener, sends a final video progress
     * for the last position, pauses every tracker, then either deactivates or starts a new round.
     * Exceptions are logged and swallowed, so a failure partway through can leave isActive and the
     * token unchanged.
     */
    public final void handleOffScreenTimeout() {
        try {
            if (this.debugEnabled) {
                Logger2.debug(this.toString() + "offScreenTimeout");
            }
            if (!this.isActive) {
                return;
            }
            if (this.offScreenListener != null) {
                this.offScreenListener.onTimeout();
            }
            // Progress must be reported before currentPosition is reset to 0 below, or the last
            // position would be lost.
            if (this.isVideoAd) {
                this.reportProgress(this.currentPosition);
                for (final Trackable trackable : this.trackers) {
                    trackable.onTimeChanged(this.currentPosition);
                }
            }
            for (final Trackable trackable2 : this.trackers) {
                trackable2.pause();
                // After pause, a destroyed tracker or an invisible trackable gets no mute update.
                if (this.destroyed) {
                    continue;
                }
                if (!trackable2.isVisible()) {
                    continue;
                }
                trackable2.setMuted(this.soundEnabled);
            }
            this.currentPosition = 0;
            // A non-repeatable or destroyed tracker goes inactive, so later ticks, screen changes
            // and events are ignored.
            if (!this.repeatable || this.destroyed) {
                this.isActive = false;
                return;
            }
            // Repeatable ads start a new round with a fresh token.
            this.firedEvents.clear();
            // Together with the cleared event set, this lets one-shot events such as
            // VIEWABLE_IMPRESSION and VIDEO_VIEW fire again in the new round.
            this.started = false;
            ++this.loopIndex;
            // Wraps from 99 back to 0 so the suffix stays two digits; the round after _99 is _00.
            if (this.loopIndex > 99) {
                this.loopIndex = 0;
            }
            this.token = this.buildToken();
        }
        catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * %02d zero-pads the loop index, so 7 becomes "_07" and 42 stays "_42".
     */
    private String buildToken() {
        return this.baseToken + "_" + String.format("%02d", this.loopIndex);
    }

    /**
     * Sends at most one VIDEO_VIEW bundle per round. shouldFireEvent is checked first, so the
     * event is marked as fired even when duration is not positive or the core is uninitialized or
     * disabled and nothing is dispatched.
     */
    public final void reportProgress(final int n) {
        if (this.context != null && this.shouldFireEvent(EventType.VIDEO_VIEW)) {
            // A positive duration also keeps the percentage below from dividing by zero.
            if (this.duration > 0) {
                // Percent watched, rounded up: 1500 of 4000 gives 37.5, then 38. A non-positive
                // position gives 0, and a position past duration gives more than 100.
                final int n2 = n <= 0 ? 0 : (int)Math.ceil(100.0f * n / this.duration);
                final SdkCore sdkCore = SdkCore.getInstance(this.context);
                if (!sdkCore.initialized || !sdkCore.enabled) {
                    return;
                }
                final Bundle bundle = BundleFactory.createVideoViewBundle(this.token, this.contentId, this.started, this.adModel, this.playCount, n, n2, this.duration, this.startOffset, this.playlistPosition, this.sequence, this.elapsedStart, this.endTimestamp, this.skipCount, this.totalTime);
                sdkCore.eventDispatcher.dispatch(bundle);
            }
        }
    }

    /**
     * Stores the latest playback position and forwards it to each tracker; ignored once inactive.
     */
    @Override
    public final void tick(final int currentPosition) {
        if (this.isActive) {
            this.currentPosition = currentPosition;
            for (final Trackable trackable : this.trackers) {
                trackable.updatePosition(this.currentPosition);
            }
        }
    }

    /**
     * Focus gain is reported at the last ticked position, which is 0 before any tick or after a
     * round ends.
     */
    public final void onStart() {
        if (this.isActive) {
            for (final Trackable trackable : this.trackers) {
                trackable.onFocusGained(this.currentPosition);
            }
        }
    }

    /**
     * Reports focus loss at the last ticked position and also stops volume polling; does nothing
     * once inactive.
     */
    public final void onPause() {
        if (this.isActive) {
            for (final Trackable trackable : this.trackers) {
                trackable.onFocusLost(this.currentPosition);
            }
            this.stopVolumePolling();
        }
    }

    public final void onResume() {
        if (this.isActive) {
            for (final Trackable trackable : this.trackers) {
                trackable.onResumeAt(this.currentPosition);
            }
        }
    }

    /**
     * Removes the posted poll and clears the flag, so a later startVolumePolling can post a fresh
     * chain.
     */
    public final void stopVolumePolling() {
        if (this.handler != null && this.timerScheduled) {
            this.handler.removeCallbacks(this.volumePoller);
            this.timerScheduled = false;
        }
    }

    /**
     * The timerScheduled check prevents posting a second poll chain; the first poll runs 500 ms
     * after this call.
     */
    public final void startVolumePolling() {
        if (this.isActive && this.handler != null && !this.timerScheduled) {
            this.timerScheduled = true;
            this.handler.postDelayed(this.volumePoller, 500L);
        }
    }

    /**
     * Notifies trackers that the view is ready and stops any volume polling.
     */
    public final void onViewReady() {
        if (this.isActive) {
            DeviceUtils.getVolumeRatio(this.context);
            for (final Trackable trackable : this.trackers) {
                trackable.onViewReadyTrack();
            }
            this.stopVolumePolling();
        }
    }

    /**
     * Pushes the current volume ratio to every tracker, then starts polling so later changes are
     * picked up every 500 ms.
     */
    public final void onVolumeChanged() {
        if (this.isActive) {
            final double volumeRatio = DeviceUtils.getVolumeRatio(this.context);
            for (final Trackable trackable : this.trackers) {
                trackable.setVolume(volumeRatio);
            }
            this.startVolumePolling();
        }
    }

    /**
     * Has no isActive check, so completion still reaches trackers and the ad listener after the
     * tracker has deactivated.
     */
    public final void onComplete() {
        for (final Trackable trackable : this.trackers) {
            trackable.onComplete();
        }
        if (this.adListener != null) {
            this.adListener.onComplete();
        }
    }

    /**
     * Cancels the viewable check only if viewability tracking is on and the timer is marked
     * active, then clears that mark.
     */
    public final void stopViewableCheck() {
        if (this.handler != null && this.trackViewable && this.viewableTimerActive) {
            this.handler.removeCallbacks(this.viewableChecker);
            this.viewableTimerActive = false;
        }
    }

    /**
     * Coming back on screen cancels a pending off-screen timeout, so an absence shorter than
     * offScreenDelay keeps the current round and its token.
     */
    public final void onScreen() {
        if (this.isActive && !this.isOnScreen) {
            this.isOnScreen = true;
            if (this.debugEnabled) {
                Logger2.debug(this.toString() + "onScreen");
            }
            if (this.handler != null) {
                this.handler.removeCallbacks(this.offScreenTimer);
            }
        }
    }

    /**
     * Leaving the screen cancels the pending viewable check, then ends the round now, later or
     * never, depending on offScreenDelay.
     */
    public final void onOffScreen() {
        if (this.isActive && this.isOnScreen) {
            this.isOnScreen = false;
            if (this.debugEnabled) {
                Logger2.debug(this.toString() + "onOffScreen");
            }
            if (this.handler != null && this.trackViewable) {
                this.handler.removeCallbacks(this.viewableChecker);
            }
            if (this.offScreenDelay >= 0L) {
                if (this.offScreenDelay == 0L) {
                    this.handleOffScreenTimeout();
                } else if (this.handler != null) {
                    this.handler.postDelayed(this.offScreenTimer, this.offScreenDelay);
                }
            }
        }
    }

    /**
     * Returns true the first time an event type is seen in a round and records it. For example,
     * VIEWABLE_IMPRESSION gives true then false, while CLICK gives true on every call. An inactive
     * tracker returns false and records nothing.
     */
    public final boolean shouldFireEvent(final EventType eventType) {
        boolean b = false;
        if (!this.isActive) {
            return false;
        }
        if (!this.firedEvents.contains(eventType)) {
            this.firedEvents.add(eventType);
            return true;
        }
        // These events may be reported more than once.
        switch (eventType) {
            case MUTE:
            case UNMUTE:
            case CLICK:
            case CLICK_TRACKING:
            case PROGRESS:
            case AD_MARKER_CLICK: {
                b = true;
                break;
            }
            default: {
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * Builds the prefix for the debug log lines. It shows the ad id, or the campaign id when the
     * ad id is -1, then each trackable as its name followed by [true], and ends with "=>" and a
     * tab so the message follows.
     */
    @Override
    public final String toString() {
        String s = "";
        if (this.adModel != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append("ID[");
            sb.append(String.valueOf((this.adModel.getAdId() != -1) ? this.adModel.getAdId() : this.adModel.getCampaignId()));
            sb.append("]FORMAT[");
            sb.append(this.adModel.getFormat().toString());
            sb.append("]FLUSH[");
            sb.append(String.valueOf(this.offScreenDelay));
            sb.append("]REPEAT[");
            sb.append(String.valueOf(this.repeatable));
            sb.append("]DESTROY[");
            sb.append(String.valueOf(this.destroyed));
            sb.append("]TKN[");
            sb.append(this.token);
            sb.append("]");
            for (final Trackable trackable : this.trackers) {
                sb.append(trackable.getName());
                sb.append("[");
                sb.append(true);
                sb.append("]");
            }
            sb.append("=>\t");
            s = sb.toString();
        }
        return s;
    }
}
