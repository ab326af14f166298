package com.ixdenor.analytics.mobile.video;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common part of the video trackers: the session, the player and the events sent to the session.
 */
abstract class BaseVideoTracker<PlayerOrIMAAd> implements Tracker {
    static final MoatAdEventType[] quartileEvents = {MoatAdEventType.AD_EVT_FIRST_QUARTILE,
            MoatAdEventType.AD_EVT_MID_POINT, MoatAdEventType.AD_EVT_THIRD_QUARTILE};

    final String partnerId;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Map<MoatAdEventType, Integer> firedQuartiles = new HashMap<>();
    WeakReference<PlayerOrIMAAd> playerRef = new WeakReference<>(null);
    TrackingSession session;
    private boolean disposed = false;

    BaseVideoTracker(String partnerId) {
        this.partnerId = partnerId;
    }

    public boolean startTracking(Map<String, String> adIds, PlayerOrIMAAd player, View view) {
        try {
            playerRef = new WeakReference<>(player);
            session = new TrackingSession(view.getContext(), this);
            Logger.logWithLevel(3, "MoatBaseVideoTracker", this, "Tracking started for " + adIds);
            return true;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    /** Trackers that watch a player report completion themselves. */
    public void onComplete() {
    }

    /** Only the first call counts; the session is shut down on the main thread. */
    public void stopTracking() {
        if (disposed) {
            return;
        }
        disposed = true;
        playerRef.clear();
        if (session != null) {
            handler.post(new BaseVideoTracker$1(this));
        }
    }

    boolean isDisposed() {
        return disposed;
    }

    void sendEvent(MoatAdEvent event) {
        if (!disposed && session != null) {
            session.dispatch(processEvent(event));
        }
    }

    protected JSONObject processEvent(MoatAdEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", event.type.toString());
            json.put("playhead", event.index);
            json.put("eventTimestamp", event.f);
            // JSON has no NaN, so an unknown volume is left out.
            if (!event.e.isNaN()) {
                json.put("adVolume", event.e);
            }
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        return json;
    }

    /** Within one second of the end. */
    static boolean isNearEnd(Integer position, Integer duration) {
        return duration - position <= 1000;
    }
}
