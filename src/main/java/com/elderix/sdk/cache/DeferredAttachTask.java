/*
 * Holds the arguments of an ad view attach or detach made before initialization, and replays them
 * through notifyAdViewAttached when the queued task runs.
 */
package com.elderix.sdk.cache;

import com.elderix.sdk.context.Task;
import com.elderix.sdk.model.Ad2;

final class DeferredAttachTask implements Task {

    private final SdkCore sdk;
    private final boolean attached;
    private final Ad2 ad;

    DeferredAttachTask(SdkCore sdk, boolean attached, Ad2 ad) {
        this.sdk = sdk;
        this.attached = attached;
        this.ad = ad;
    }

    @Override
    public final void execute() {
        this.sdk.notifyAdViewAttached(this.attached, this.ad);
    }
}
