/*
 * Clears the prefetch owner on every campaign whose owner group equals the given group, undoing
 * the claim made in addCampaign so another group can take those campaigns. It walks the live
 * campaign list, and an exception is logged and ends the pass.
 */
package com.elderix.sdk.handler;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.util.Logger2;

public final class OwnerReleaseTask implements Runnable {

    final CampaignRepository repository;
    final String owner;

    public OwnerReleaseTask(CampaignRepository repository, String owner) {
        this.repository = repository;
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            for (Ad2 f : this.repository.campaigns) {
                if (f.getPrefetchOwner() != null && ((f.getPrefetchOwner()).group).equals(this.owner)) {
                    f.prefetchOwner = null;
                    if(ServerConfig.debugEnabled) {
                        Logger2.debug("    [" + this.owner + "][" + f.getProfileId() + "] Prefetch release owner " + this.owner);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

}
