/*
 * Adapts ad load results to an AdCallback. A loaded ad goes through an AssetLoader with no request
 * info, and onComplete fires once its group is ready.
 */
package com.elderix.sdk.cache;

import com.elderix.sdk.context.AdListener2;
import com.elderix.sdk.model.Ad2;

final class ResultAdListener implements AdListener2 {
    final AdRequestManager cache;
    final AdCallback resultListener;

    ResultAdListener(AdRequestManager adRequestManager, AdCallback aVar) {
        this.cache = adRequestManager;
        this.resultListener = aVar;
    }

    @Override
    public final void onAdLoaded(String placementId, Ad2 ad) {
        new AssetLoader(this.cache, placementId, ad, new GroupListener() {
            public final void onGroupReady(String placementId, Ad2 loadedAd) {
                if (ResultAdListener.this.resultListener != null) {
                    ResultAdListener.this.resultListener.onComplete(loadedAd);
                }
            }

            // If the loader reports onAdReady instead, the campaign is marked as needing its
            // creative and the callback gets error 2.
            public final void onAdReady(Ad2 loadedAd) {
                ResultAdListener.this.cache.markNeedCreative(loadedAd.campaignId);
                if (ResultAdListener.this.resultListener != null) {
                    ResultAdListener.this.resultListener.onError(2);
                }
            }
        }, null);
    }

    @Override
    public final void onAdFailed(Object obj, int error) {
        // Direct failures pass their code through unchanged; a null callback drops every outcome.
        if (this.resultListener != null) {
            this.resultListener.onError(error);
        }
    }
}
