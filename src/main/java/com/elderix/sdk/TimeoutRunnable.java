/*
 * Polls until the SDK manager is initialized or the request's timeout expires. When the SDK is
 * ready, it starts the load if one is still pending; when time is up, it finishes the request with
 * error 104; otherwise it reposts the request's timeoutRunnable.
 */
package com.elderix.sdk;

import android.os.SystemClock;

import com.elderix.sdk.util.Logger2;

final class TimeoutRunnable implements Runnable {

    final AdRequest adRequest;

    TimeoutRunnable(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    @Override
    public final void run() {
        try {
            // Once the SDK is initialized nothing is reposted, so polling stops here whether or
            // not a load was pending.
            if (adRequest.sdkManager.initialized) {
                if (AdRequest.isLoadPending(adRequest)) {
                    AdRequest.performLoad(adRequest);
                }
            } else {
                // Re-check at most every 100 ms until the SDK is ready or the timeout has passed
                long diff = SystemClock.elapsedRealtime() - adRequest.requestTime;
                if (diff >= adRequest.timeoutMillis) {
                    adRequest.requestFinished = true;
                    Logger2.log(adRequest.tag, adRequest + "loadAd timeout: %s", new Object[]{String.valueOf(adRequest.timeoutMillis)});
                    adRequest.onError(AdRequest.createError(adRequest.placement, 104, adRequest.testMode));
                } else {
                    // The delay never exceeds the remaining time, e.g. a timeout of 5000 with 4950
                    // elapsed gives 50 ms, so the last check lands on the deadline.
                    final long delay = 100 > adRequest.timeoutMillis - diff ? adRequest.timeoutMillis - diff : 100;
                    adRequest.handler.postDelayed(adRequest.timeoutRunnable, delay);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
