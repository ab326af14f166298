package com.ixdenor.analytics.mobile.video;

import android.app.Activity;

/**
 * Tracks an ad shown in a WebView.
 */
public interface WebAdTracker {

    void setActivity(Activity activity);

    void startTracking();

    void stopTracking();
}
