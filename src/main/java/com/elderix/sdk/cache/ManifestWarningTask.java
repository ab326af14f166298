/*
 * Logs an error-level block, under the SDK's log tag, that lists every integration check key whose
 * result is false. It then calls abortOnInvalidIntegration, which throws a NullPointerException on
 * the main thread where this task runs.
 */
package com.elderix.sdk.cache;

import android.util.Log;

import com.elderix.sdk.util.DeviceUtils2;
import com.elderix.sdk.util.Logger2;

final class ManifestWarningTask implements Runnable {

    private final Initializer initializer;

    /* package */ ManifestWarningTask(Initializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public final void run() {
        String tag = Logger2.tag;
        DeviceUtils2 checker = this.initializer.sdk.integrationChecker;
        StringBuilder message = new StringBuilder();
        message.append("\n\n=================\n\n")
               .append("Please adds these properties in the AndroidManifest.xml as bellow : \n\n");
        for (String key : checker.checks.keySet()) {
            if (checker.checks.get(key) == false) {
                message.append(key).append("\n");
            }
        }
        message.append("=================\n\n");
        Log.e(tag, message.toString());
        SdkCore.abortOnInvalidIntegration();
    }
}
