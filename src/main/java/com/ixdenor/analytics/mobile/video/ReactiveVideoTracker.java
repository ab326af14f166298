package com.ixdenor.analytics.mobile.video;

import android.view.View;

import java.util.Map;

/**
 * A video tracker the app feeds with its player's events and volume.
 */
public interface ReactiveVideoTracker {

    boolean trackVideoAd(Map<String, String> adIds, Integer duration, View view);

    void dispatchEvent(MoatAdEvent event);

    void setPlayerVolume(Double volume);

    void stopTracking();
}
