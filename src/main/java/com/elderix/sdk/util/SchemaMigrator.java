package com.elderix.sdk.util;

import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.handler.CampaignRepository;

/**
 * Brings the SDK's stored data up to schema 8, one step per version. The layouts older versions
 * stored are not known here, so any step drops the stored campaigns and ad cache once, and they
 * are fetched again.
 */
public final class SchemaMigrator {
    public final AdRepository repository;
    private final CampaignRepository campaigns;
    private boolean dropped = false;

    public SchemaMigrator(AdRepository repository, CampaignRepository campaigns) {
        this.repository = repository;
        this.campaigns = campaigns;
    }

    private void dropStoredData() {
        if (!this.dropped) {
            this.dropped = true;
            this.campaigns.clearCampaignDb();
            this.campaigns.clearAdCache();
            this.repository.setReloadRequested(true);
        }
    }

    public final void upgradeToVersion1() {
        dropStoredData();
    }

    public final void upgradeToVersion2() {
        dropStoredData();
    }

    public final void upgradeToVersion3() {
        dropStoredData();
    }

    public final void upgradeToVersion4() {
        dropStoredData();
    }

    public final void upgradeToVersion5() {
        dropStoredData();
    }

    public final void upgradeToVersion6() {
        dropStoredData();
    }

    public final void upgradeToVersion7() {
        dropStoredData();
    }

    public final void upgradeToVersion8() {
        dropStoredData();
    }
}
