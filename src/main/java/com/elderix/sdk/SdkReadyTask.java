/*
 * Task that resumes an AdRequest when executed, calling runRequest with enabled, which the
 * constructor always sets to true.
 */
package com.elderix.sdk;

import com.elderix.sdk.context.Task;

final class SdkReadyTask implements Task {

    final AdRequest adRequest;
    final boolean enabled;

    SdkReadyTask(AdRequest adRequest) {
        this.adRequest = adRequest;
        enabled = true;
    }

    @Override
    public final void execute() {
        AdRequest.runRequest(adRequest, enabled);
    }
}
