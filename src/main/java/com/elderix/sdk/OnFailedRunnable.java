/*
 * Delivers a load failure as a posted task, building the error with the request's timeout
 * included; exceptions from the callback are logged rather than escaping the task.
 */
package com.elderix.sdk;

import com.elderix.sdk.util.Logger2;

final class OnFailedRunnable implements Runnable {

    final LoadListener listener;
    final int errorCode;

    OnFailedRunnable(LoadListener listener, int errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        try {
            listener.adRequest.onError(AdRequest.createErrorWithTime(listener.adRequest.placement, errorCode, listener.adRequest.timeoutMillis, listener.adRequest.testMode));
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
