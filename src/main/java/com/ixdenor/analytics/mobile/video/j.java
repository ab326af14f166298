package com.ixdenor.analytics.mobile.video;

import android.app.Application;

/**
 * The analytics returned by {@link MoatAnalytics#getInstance()}: start keeps the application
 * and follows its activities; each resumed activity asks for the tracking status when it is stale.
 */
class j extends MoatAnalytics {
    String displayPartnerCode;

    @Override
    public void start(MoatOptions options, Application application) {
        a_2.a(application);
        if (options != null && options.loggingEnabled) {
            AnalyticsManager.getInstance().debug = true;
        }
    }

    @Override
    public void prepareNativeDisplayTracking(String partnerId) {
        displayPartnerCode = partnerId;
    }
}
