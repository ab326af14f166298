/*
 * Makes the first initialization attempt on the thread started by the SdkCore constructor, so
 * initialize builds the SDK off the caller's thread.
 */
package com.elderix.sdk.cache;

import android.os.Handler;

import com.elderix.sdk.util.Logger2;

final class Initializer implements Runnable {

    final SdkCore sdk;

    /* package */ Initializer(SdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        try {
            // On a failed check, debug mode (initMode 1) with an invalid integration shows the
            // manifest warning on the main thread; any other failure, such as missing storage,
            // schedules a retry.
            if (this.sdk.checkIntegration()) {
                this.sdk.initialize(this.sdk.initMode);
            } else if (!this.sdk.integrateValid && this.sdk.initMode == 1) {
                Handler handler = new Handler(this.sdk.appContext.getMainLooper());
                handler.post(new ManifestWarningTask(this));
            } else {
                this.sdk.mainHandler.postDelayed(this.sdk.initRetryTask, 2 * 60 * 1000); // retry in 2 minutes
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }
}
