/*
 * Records the outcome of a request on the manager and on an optional RetryConfig. A loaded ad
 * starts an AssetLoader with no group listener, becomes lastAd and sets retryCount to 1. A failure
 * clears lastAd and stores the error code in retryCount.
 */
package com.elderix.sdk.cache;

import com.elderix.sdk.context.AdListener2;
import com.elderix.sdk.model.Ad2;

final class RecordingAdListener implements AdListener2 {
    final AdRequestManager cache;
    final RetryConfig holder;

    RecordingAdListener(AdRequestManager adRequestManager, RetryConfig retryConfig) {
        this.cache = adRequestManager;
        this.holder = retryConfig;
    }

    @Override
    public final void onAdLoaded(String placementId, Ad2 ad) {
        new AssetLoader(this.cache, placementId, ad, null, null);
        this.cache.lastAd = ad;
        if (this.holder != null) {
            this.holder.retryCount = 1;
        }
    }

    @Override
    public final void onAdFailed(Object obj, int error) {
        this.cache.lastAd = null;
        if (this.holder != null) {
            this.holder.retryCount = error;
        }
    }
}
