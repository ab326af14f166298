package com.elderix.sdk.cache;

import com.elderix.sdk.cache.filter.AssetValidator;
import com.elderix.sdk.cache2.CampaignRecord;
import com.elderix.sdk.config.AdBreakCache;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config.ServingConfig;
import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.config3.AdSourceState;
import com.elderix.sdk.context.Readiness;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.CreativeState;
import com.elderix.sdk.model.PlacementGroups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the ad to serve for a group from the campaigns of the last refresh, and counts what was
 * served in this session: serves per group for the frequency cap, stream plays per group for ad
 * breaks.
 */
final class AdSelector {
    private final AdRepository repository;
    private List<Ad2> candidates = new ArrayList<Ad2>();
    private List<AdSourceState> adSources = new ArrayList<AdSourceState>();
    private final Map<String, Integer> served = new HashMap<String, Integer>();
    private final Map<String, AdRecord> streamRecords = new HashMap<String, AdRecord>();

    AdSelector(AdRepository repository) {
        this.repository = repository;
    }

    /**
     * Keeps the campaigns that can still be served; deleted ones, or ones without a status
     * record, are left out.
     */
    final synchronized void refresh(List<Ad2> ads, PlacementGroups groups, ServingConfig servingConfig, Map<String, CampaignRecord> statuses) {
        List<Ad2> list = new ArrayList<Ad2>();
        synchronized (ads) {
            for (Ad2 ad : ads) {
                if (ad.getState() != CreativeState.MARK_DELETED && statuses.containsKey(ad.campaignKey)) {
                    list.add(ad);
                }
            }
        }
        this.candidates = list;
    }

    final synchronized void refreshAdSources(List<AdSourceState> sources) {
        this.adSources = sources != null ? sources : new ArrayList<AdSourceState>();
    }

    final synchronized void onSessionStart() {
        this.served.clear();
        this.streamRecords.clear();
    }

    final synchronized void onSessionEnd() {
        onSessionStart();
    }

    /**
     * True once the group was served as often in this session as the config's group frequency
     * limit allows; a limit of 0 means no cap.
     */
    final synchronized boolean isCapped(String group) {
        SdkConfig config = this.repository.getConfig();
        long limit = config != null ? config.getGroupFrequencyLimit(group) : 0L;
        Integer count = this.served.get(group);
        return limit > 0 && count != null && count >= limit;
    }

    /**
     * The first campaign of the group that is in its schedule and playable now; else the first one
     * in its schedule whose creative is not ready yet (the request then waits for it); else null.
     */
    final synchronized Ad2 select(long now, String group, String placement, int width, int slotId, int networkType,
                                  AdBreakCache adBreakCache, Readiness adConfig, List<String> vastRedirects,
                                  boolean otbEnabled, boolean flying) {
        Ad2 pending = null;
        for (Ad2 ad : this.candidates) {
            if (!inGroup(ad, group) || !AssetValidator.isReadyAt(ad, now)) {
                continue;
            }
            if (AssetValidator.isPlayable(ad, slotId, networkType)) {
                Integer count = this.served.get(group);
                this.served.put(group, count == null ? 1 : count + 1);
                return ad;
            }
            if (pending == null && ad.getState() != CreativeState.READY) {
                pending = ad;
            }
        }
        return pending;
    }

    /**
     * Counts one stream play and its duration for each group of the ad.
     */
    final synchronized void recordStreamServe(long now, Ad2 ad, String key) {
        for (String group : ad.getGroupNames()) {
            AdRecord record = this.streamRecords.get(group);
            if (record == null) {
                record = new AdRecord(key);
                this.streamRecords.put(group, record);
            }
            record.index++;
            record.timestamp += Math.max(0L, ad.getDuration());
        }
    }

    /**
     * The group's stream plays in this session: index is their number, timestamp their duration.
     */
    final synchronized AdRecord findRecord(String group, long now, int slotId, int networkType,
                                           AdBreakCache adBreakCache, List<String> vastRedirects, boolean otbEnabled) {
        AdRecord record = this.streamRecords.get(group);
        return record != null ? record : new AdRecord(group);
    }

    private static boolean inGroup(Ad2 ad, String group) {
        String[] names = ad.getGroupNames();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(group)) {
                return true;
            }
        }
        return false;
    }
}
