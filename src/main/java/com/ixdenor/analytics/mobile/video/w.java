package com.ixdenor.analytics.mobile.video;

import android.view.View;

import java.util.Map;

/**
 * The video tracker made by {@link ReactiveVideoTrackerPlugin}: it polls no player, but reports
 * the events and volume the app gives it.
 */
class w extends BaseVideoTracker<Void> implements ReactiveVideoTracker {
    private Double playerVolume = MoatAdEvent.c;

    w(String partnerId) {
        super(partnerId);
    }

    @Override
    public boolean trackVideoAd(Map<String, String> adIds, Integer duration, View view) {
        return startTracking(adIds, null, view);
    }

    @Override
    public void dispatchEvent(MoatAdEvent event) {
        // An event made without a volume carries the player's last one.
        if (event.e.isNaN()) {
            event.e = playerVolume;
        }
        sendEvent(event);
    }

    @Override
    public void setPlayerVolume(Double volume) {
        playerVolume = volume;
        sendEvent(new MoatAdEvent(MoatAdEventType.AD_EVT_VOLUME_CHANGE, MoatAdEvent.INDEX_UNAVAILABLE, volume));
    }
}
