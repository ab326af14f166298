/*
 * ReactiveVideoTracker whose methods do nothing; trackVideoAd always returns false. The plugin
 * returns it from b() and passes it as the second argument to v.a.
 */
package com.ixdenor.analytics.mobile.video;

import android.view.View;

import java.util.Map;

class ReactiveVideoTrackerPlugin$a implements ReactiveVideoTracker {

    public final void setPlayerVolume(Double d1) {
    }

    public final void dispatchEvent(MoatAdEvent moatAdEvent) {
    }

    public void stopTracking() {
    }

    public final boolean trackVideoAd(Map<String, String> map, Integer i, View v) {
        return false;
    }
}
