/*
 * Wraps a caller's AdListener2 for a request re-issued from the queue. A loaded ad goes to an
 * AssetLoader together with the queued request's info. When its group is ready, the caller gets
 * onAdLoaded. If the loader reports onAdReady instead, the campaign is marked as needing its
 * creative and the caller is told the load failed.
 */
package com.elderix.sdk.cache;

import com.elderix.sdk.context.AdListener2;
import com.elderix.sdk.model.AdRequest;
import com.elderix.sdk.model.Ad2;

final class QueuedRequestListener implements AdListener2 {
    final AdRequestManager cache;
    final AdRequest queuedRequest;
    final AdListener2 listener;

    QueuedRequestListener(AdRequestManager adRequestManager, AdListener2 adListener2, AdRequest adRequest) {
        this.cache = adRequestManager;
        this.listener = adListener2;
        this.queuedRequest = adRequest;
    }

    @Override
    public final void onAdLoaded(String placementId, Ad2 ad) {
        new AssetLoader(this.cache, placementId, ad, new GroupListener() {
            public final void onGroupReady(String placementId, Ad2 loadedAd) {
                // A null listener drops every outcome, though the loader still runs and the
                // campaign can still be marked.
                if (QueuedRequestListener.this.listener != null) {
                    QueuedRequestListener.this.listener.onAdLoaded(placementId, loadedAd);
                }
            }

            public final void onAdReady(Ad2 ad) {
                // The code 2 sent below goes straight to the caller's listener rather than through
                // this class's onAdFailed, so it is not rewritten to 9.
                QueuedRequestListener.this.cache.markNeedCreative(ad.campaignId);
                if (QueuedRequestListener.this.listener != null) {
                    QueuedRequestListener.this.listener.onAdFailed(ad, 2);
                }
            }
        }, this.queuedRequest.requestInfo);
    }

    @Override
    public final void onAdFailed(Object obj, int error) {
        if (this.listener != null) {
            // error 2 is passed on as 9 for queued requests
            if (error == 2) {
                this.listener.onAdFailed(obj, 9);
            } else {
                this.listener.onAdFailed(obj, error);
            }
        }
    }
}
