/*
 * Runs on the resolver's handler to cancel the unit's pending prefetch timer once no work remains.
 * adId holds the unit group id, and any exception is only logged.
 */
package com.elderix.sdk.download;

import com.elderix.sdk.util.Logger2;

final class EarlyFinishTask implements Runnable {

    final DownloadResolver owner;
    final String adId;

    EarlyFinishTask(DownloadResolver owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public final void run() {

        try {

            Logger2.debug("    [" + adId + "] earlier finish.");

            this.owner.timer.cancelPrefetch(this.adId);

        } catch (Exception e) {
            Logger2.error(e);
        }
    }
}
