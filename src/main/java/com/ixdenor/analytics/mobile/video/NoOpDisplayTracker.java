/*
 * Implements NativeDisplayTracker with empty methods, so setting an activity or starting or
 * stopping tracking has no effect.
 */
package com.ixdenor.analytics.mobile.video;

import android.app.Activity;

class NoOpDisplayTracker implements NativeDisplayTracker {

    NoOpDisplayTracker() {
    }

    @Override
    public void setActivity(Activity activity) {
    }

    @Override
    public final void startTracking() {
    }

    @Override
    public void stopTracking() {
    }
}
