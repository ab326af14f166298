/*
 * Task that, when executed, reports code 16 for the request using its request time, network id and
 * session id.
 */
package com.elderix.sdk;

import com.elderix.sdk.context.Task;

final class SdkTimeoutTask implements Task {

    final AdRequest adRequest;

    SdkTimeoutTask(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    @Override
    public final void execute() {
        adRequest.reportRequest(16, adRequest.requestTime, adRequest.networkId, adRequest.sessionId);
    }
}
