/*
 * Deferred serving of a campaign. When run, it looks the ad up again by campaignId, so a campaign
 * gone from the repository is skipped with nothing reported. It serves the ad from the groups only
 * if all its media files are downloaded, and otherwise reports the assets as invalid.
 */
package com.elderix.sdk.cache;

import com.elderix.sdk.context.DelayedTask;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.util.MediaFiles;

final class ServeAdTask implements DelayedTask {
    final AdRequestManager cache;
    final Ad2 ad;
    final long expired;

    ServeAdTask(AdRequestManager adRequestManager, Ad2 ad2, long j) {
        this.cache = adRequestManager;
        this.ad = ad2;
        this.expired = j;
    }

    @Override
    public final void execute() {
        Ad2 ad = this.cache.context.campaignRepository.findAd(this.ad.campaignId);
        if (ad != null) {
            if (MediaFiles.allDownloaded(this.cache.getContext(), ad.getMediaFiles())) {
                this.cache.serveFromGroups(ad);
            } else {
                this.cache.onAssetInvalid(ad.campaignId);
            }
        }
    }

    @Override
    public final long getExpireTime() {
        return this.expired;
    }

    @Override
    public final String getKey() {
        // Keyed by campaign id, so tasks for the same campaign share a key.
        return this.ad.campaignId;
    }

    @Override
    public final boolean isExpired(long j) {
        return j - this.expired >= 0;
    }
}
