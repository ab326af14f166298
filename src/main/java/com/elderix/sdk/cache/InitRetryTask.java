/*
 * Retries initialization every two minutes while the integration check keeps failing.
 */
package com.elderix.sdk.cache;

import com.elderix.sdk.util.Logger2;

final class InitRetryTask implements Runnable {

    private final SdkCore sdk;

    InitRetryTask(SdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        try {
            // The count rises before the test, so the fifth run stops: at most four retries follow
            // the Initializer's first try.
            this.sdk.initRetryCount++;

            if (this.sdk.initRetryCount >= 5) { // stop, warn
                Logger2.warn("over count " + this.sdk.initRetryCount);
                return;
            }

            if (this.sdk.checkIntegration()) {
                this.sdk.initialize(this.sdk.initMode);
            } else if (this.sdk.mainHandler != null) {
                this.sdk.mainHandler.postDelayed(this.sdk.initRetryTask, 2 * 60 * 1000); // retry in 2 minutes
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }
}
