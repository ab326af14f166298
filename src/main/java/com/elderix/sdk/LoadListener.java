/*
 * Receives the outcome of one AdRequest's load, marks the request finished, and hands success or
 * failure back through the request's handler as OnReadyRunnable or OnFailedRunnable.
 */
package com.elderix.sdk;

import com.elderix.sdk.context.AdLoadListener;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.util.Logger2;

final class LoadListener implements AdLoadListener {

    final AdRequest adRequest;

    LoadListener(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    @Override
    public final void onAdLoaded(Ad2 data) {
        Logger2.log(adRequest.tag, adRequest + "loadAd on ready", new Object[0]);
        adRequest.requestFinished = true;
        // If the request was destroyed meanwhile, the loaded ad is dropped, code 7 is reported,
        // and error 102 is delivered directly instead of being posted to the handler.
        if (adRequest.destroyed) {
            Logger2.log(adRequest.tag, adRequest + " ad was be destoryed", new Object[0]);
            adRequest.adData = null;
            adRequest.reportRequest(7, adRequest.requestTime, adRequest.networkId, adRequest.sessionId);
            adRequest.onError(AdRequest.createError(adRequest.placement, 102, adRequest.testMode));
        } else {
            adRequest.adData = data;
            adRequest.handler.post(new OnReadyRunnable(this));
        }
    }

    @Override
    public final void onAdFailed(int errorCode) {
        adRequest.requestFinished = true;
        adRequest.reportRequest(errorCode, adRequest.requestTime, adRequest.networkId, adRequest.sessionId);
        Logger2.log(adRequest.tag, adRequest + "loadAd on failed , result: %d", new Object[]{Integer.valueOf(errorCode)});
        adRequest.adData = null;
        // Failure is delivered only when a handler exists; without one, the request is marked
        // finished and no callback runs.
        if (adRequest.handler != null) {
            adRequest.handler.post(new OnFailedRunnable(this, errorCode));
        }
    }
}
