/*
 * Preload listener that only logs: a success logs the key with the ad id, campaign id and unit id,
 * and a failure logs the error code.
 */
package com.elderix.sdk.cache;

import com.elderix.sdk.context.AdListener2;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.util.Logger2;

final class PreloadLogListener implements AdListener2 {
    final AdRequestManager cache;

    PreloadLogListener(AdRequestManager adRequestManager) {
        this.cache = adRequestManager;
    }

    @Override
    public final void onAdLoaded(String str, Ad2 ad) {
        Logger2.log("Preload success - key [%s], ad id [%d], campaign id [%s], unit id [%d]", str, Integer.valueOf(ad.getAdId()), ad.campaignId, Integer.valueOf(ad.getUnitId()));
    }

    @Override
    public final void onAdFailed(Object obj, int i) {
        Logger2.log("Preload failed - error [%d]", Integer.valueOf(i));
    }
}
