/*
 * Counts window attachments of the ad view in adView.containerState and tells SdkCore only at the
 * edges: an attach that finds the count at 0 reports true, and a detach that brings it back to 0
 * reports false.
 */
package com.elderix.sdk.ui.ad;

import android.view.View;

import com.elderix.sdk.cache.SdkCore;

final class AttachStateListener implements View.OnAttachStateChangeListener {
    final BaseAdView adView;

    AttachStateListener(BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        adView.containerState -= 1;
        if (adView.containerState == 0) {
            SdkCore.getInstance(adView.context).setAdViewAttached(false, adView.adModel);
        }
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        // Checked before the increment, so of several attaches only the first reports.
        if (adView.containerState == 0) {
            SdkCore.getInstance(adView.context).setAdViewAttached(true, adView.adModel);
        }

        adView.containerState +=1;
    }
}
