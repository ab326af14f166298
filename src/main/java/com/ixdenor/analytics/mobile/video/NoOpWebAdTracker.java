/*
 * Implements WebAdTracker with empty methods, so setting an activity or starting or stopping
 * tracking has no effect.
 */
package com.ixdenor.analytics.mobile.video;

import android.app.Activity;

class NoOpWebAdTracker implements WebAdTracker {

    NoOpWebAdTracker() {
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
