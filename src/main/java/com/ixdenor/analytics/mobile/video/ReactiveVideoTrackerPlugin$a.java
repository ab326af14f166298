package com.ixdenor.analytics.mobile.video;

import android.view.View;

import java.util.Map;

/**
 * Every method does nothing, and the boolean one always returns false.
 */
class ReactiveVideoTrackerPlugin$a implements ReactiveVideoTracker {

    public final void a(Double d1) {
    }

    public final void a(MoatAdEvent moatAdEvent) {
    }

    public void b() {
    }

    public final boolean a(Map<String, String> map, Integer i, View v) {
        return false;
    }
}
