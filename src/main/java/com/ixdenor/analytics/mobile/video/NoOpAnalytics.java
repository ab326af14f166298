/*
 * Extends MoatAnalytics with start and prepareNativeDisplayTracking overrides that do nothing when
 * called.
 */
package com.ixdenor.analytics.mobile.video;

import android.app.Application;

public class NoOpAnalytics extends MoatAnalytics {

    @Override
    public final void start(MoatOptions moatOptions, Application application) {
    }

    @Override
    public final void prepareNativeDisplayTracking(String partnerId) {
    }
}
