/*
 * Runs on the request's handler after a successful load, reporting code 1 before calling onReady;
 * an exception from either step is logged and swallowed.
 */
package com.elderix.sdk;

import com.elderix.sdk.util.Logger2;

final class OnReadyRunnable implements Runnable {

    final LoadListener listener;

    OnReadyRunnable(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            listener.adRequest.reportRequest(1, listener.adRequest.requestTime, listener.adRequest.networkId, listener.adRequest.sessionId);
            listener.adRequest.onReady();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
