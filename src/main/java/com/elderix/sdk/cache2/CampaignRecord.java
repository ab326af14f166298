/*
 * Holds one CAMPAIGN row and builds it from a cursor already moved onto that row, reading the
 * eight columns by position in the order the CAMPAIGN table declares them.
 */
package com.elderix.sdk.cache2;

import android.database.Cursor;

import com.elderix.sdk.util.Logger2;

public final class CampaignRecord {
    public String campaignId;
    public int status;
    public int reused;
    public long totalFileSize;
    public long lastView;
    public int totalImpression;
    public int totalClick;
    public int allowedImpression;


    /**
     * A failure while reading any column is logged and yields null instead of a half-filled
     * record, so list readers can skip that row.
     */
    public static CampaignRecord fromCursor(Cursor c) {
        CampaignRecord campaign = null;
        try {
            campaign = new CampaignRecord();
            campaign.campaignId = c.getString(0);
            campaign.status = c.getInt(1);
            campaign.reused = c.getInt(2);
            campaign.totalFileSize = c.getLong(3);
            campaign.lastView = c.getLong(4);
            campaign.totalImpression = c.getInt(5);
            campaign.totalClick = c.getInt(6);
            campaign.allowedImpression = c.getInt(7);
        } catch (Exception ex) {
            campaign = null;
            Logger2.log(ex);
        }
        return campaign;
    }
}
