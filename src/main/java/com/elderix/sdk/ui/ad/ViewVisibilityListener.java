/*
 * Keeps the ad view's place in SdkCore's networkMonitor in step with its visibility and
 * attachment: VISIBLE or attach adds it, any other visibility or a detach removes it. Each call
 * does nothing without a context or a networkMonitor; visibility changes and detach are also
 * ignored while layoutInProgress is set, but attach is not.
 */
package com.elderix.sdk.ui.ad;

import android.view.View;

import com.elderix.sdk.cache.SdkCore;
import com.elderix.sdk.ui.VisibilityListener;

final class ViewVisibilityListener implements VisibilityListener {
    final BaseAdView adView;

    ViewVisibilityListener(BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
        if (!adView.layoutInProgress && adView.context != null && SdkCore.getInstance(this.adView.context).networkMonitor != null) {
            // INVISIBLE and GONE both remove the ad.
            if (visibility == View.VISIBLE)
                SdkCore.getInstance(this.adView.context).networkMonitor.addAd(adView);
            else
                SdkCore.getInstance(this.adView.context).networkMonitor.removeAd(adView);
        }
    }

    @Override
    public final void onDetached() {
        if (!adView.layoutInProgress && adView.context != null && SdkCore.getInstance(this.adView.context).networkMonitor != null) {
            // Cleared only when the guard passes, so a detach during layout leaves visible as it
            // was.
            adView.visible = false;
            SdkCore.getInstance(this.adView.context).networkMonitor.removeAd(adView);
        }
    }

    @Override
    public final void onAttached() {
        if (adView.context != null && SdkCore.getInstance(this.adView.context).networkMonitor != null) {
            SdkCore.getInstance(this.adView.context).networkMonitor.addAd(adView);
        }
    }
}
