package com.ixdenor.analytics.mobile.video;

import android.app.Activity;

/**
 * Tracks a natively drawn display ad.
 */
public interface NativeDisplayTracker {

    void setActivity(Activity activity);

    void startTracking();

    void stopTracking();
}
