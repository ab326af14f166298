/*
 * Adapts TrackerListener events to the ad view: a started event passes its provider to
 * adView.notifyError.
 */
package com.elderix.sdk.ui.ad;

import com.elderix.sdk.measurement.ias.TrackerListener;

final class ImpressionListener implements TrackerListener {
    final BaseAdView adView;

    ImpressionListener(BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onStarted(String provider) {
        adView.notifyError(provider);
    }

    @Override
    public final void onViewable(String provider) {
        // Without a host listener the viewable event is dropped.
        if (adView.listener != null) {
            adView.listener.onViewableImpression(provider);
        }
    }
}
