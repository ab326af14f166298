/*
 * fromJson parses a served campaign JSON into typed fields and keeps that JSON by reference for
 * toJson; the other members are getters and setters, and many are aliases of a single field.
 * Counters and timestamps set later by the repository live only in fields and are never written
 * back into the JSON, so a snapshot built from toJson carries only what the served JSON held.
 */
package com.elderix.sdk.model;

import android.content.Context;

import com.elderix.sdk.model.actions.ActionTriggerMap;
import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.asset.Asset;
import com.elderix.sdk.model.asset.AssetMap;
import com.elderix.sdk.model.format.AdFormat;
import com.elderix.sdk.model.format.LayoutType;
import com.elderix.sdk.model.property.PropertyKey;
import com.elderix.sdk.model.property.PropertyMap;
import com.elderix.sdk.tracking.EventType;
import com.elderix.sdk.util.MediaFiles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One campaign (ad profile) as served: its JSON, the parsed assets, schedule, caps and triggers,
 * and the delivery counters the repository keeps for it.
 */
public final class Ad2 {
    /**
     * The object passed to fromJson, not a copy; toJson, json, getJson and getData all hand out
     * this same reference, so mutating it changes the stored data.
     */
    private JSONObject json;

    // Identity: the campaign key ("pkey") also serves as ad id; the numbers are -1 when absent.
    public String campaignKey;
    public String campaignId;
    public String adId;
    public String id;
    private int campaignNo = -1;
    private int profileId = -1;
    private int providerId = -1;
    private int unitId = -1;
    private int placementId = -1;
    private int dbId = -1;
    private String unitKey;
    public String groupId;
    /**
     * Starts as an empty array, so getGroups never yields null after fromJson, even without
     * "placement_groups".
     */
    private String[] groups = new String[0];
    private String category;
    private int version;

    // Content
    public AssetMap assets = new AssetMap();
    /**
     * Stays UNKNOWN for an Ad2 built without fromJson.
     */
    private AdFormat format = AdFormat.UNKNOWN;
    private String formatName;
    private int type;
    public boolean isRichMedia;
    public LayoutType layoutType = LayoutType.DEFAULT;
    private PropertyMap propertyMap;
    public Map<String, Object> properties = new HashMap<String, Object>();
    private JSONObject extras = new JSONObject();
    private JSONObject measurementConfig;
    private JSONObject macroData;
    private String creativeId;
    private boolean skippable;
    public boolean repeatable;
    public boolean trackable = true;
    public boolean triggersEnabled = true;
    public ActionTriggerMap triggerSet;

    // Delivery settings
    public Schedule schedule;
    public boolean hasFreqCap;
    public FreqCapConfig freqCap;
    public FreqCapConfig frequencyCaps;
    public AdProvider provider;
    public AdProvider tags;
    public String tagFilter;
    private PricingModel pricingModel = PricingModel.UNKNOWN;
    private int allowedImpressions = -1;
    private int weight;
    private int layer;
    private int priority = -1;
    private int defaultPriority;
    private int queueIndex;
    private int displayId = -1;
    public boolean enabled = true;
    private boolean paused;
    private boolean fetchStopped;

    // State kept by the repository and the prefetcher
    private CreativeState state = CreativeState.NEED_CREATIVE;
    public PrefetchOwner owner;
    public PrefetchOwner prefetchOwner;
    public boolean available;
    public boolean ready;
    public Object adListRef;
    public long createdTime;
    public long fillTime;
    private long activeTime;
    private long updatedTime;
    private long displayTime;
    private long lastView;
    private long progressTime;
    private int impressions;
    private int deliveredImpressions;
    private int remainingImpressions = -1;
    private int clicks;
    public int shown;

    public static Ad2 fromJson(JSONObject json) throws JSONException {
        Ad2 ad = new Ad2();
        ad.json = json;
        ad.campaignNo = json.optInt("campaign_id", -1);
        ad.profileId = json.optInt("id", -1);
        ad.providerId = json.optInt("provider_id", -1);
        ad.unitId = json.optInt("unit_id", -1);
        ad.placementId = json.optInt("placement", -1);
        // Without "pkey", the key is built from the provider and campaign numbers, with the
        // profile id used when the campaign number is absent. For example, provider_id 7 with no
        // campaign_id and id 42 gives "7_42", and with provider_id also absent it gives "-1_42".
        ad.campaignKey = json.optString("pkey", ad.providerId + "_" + (ad.campaignNo != -1 ? ad.campaignNo : ad.profileId));
        ad.campaignId = ad.campaignKey;
        ad.adId = ad.campaignKey;
        ad.id = ad.campaignKey;
        ad.unitKey = json.optString("unit", null);
        ad.groupId = json.optString("group", null);
        JSONArray groups = json.optJSONArray("placement_groups");
        if (groups != null) {
            // Each entry is read with optString, so the array length is kept one-for-one.
            ad.groups = new String[groups.length()];
            for (int i = 0; i < groups.length(); i++) {
                ad.groups[i] = groups.optString(i);
            }
        }
        ad.category = json.optString("category", null);
        ad.version = json.optInt("version");
        ad.formatName = json.optString("type", "UNKNOWN");
        ad.format = AdFormat.parse(ad.formatName);
        // type is the AdFormat ordinal, so reordering AdFormat changes the numbers getType and
        // getFormatType report.
        ad.type = ad.format.ordinal();
        JSONObject assets = json.optJSONObject("assets");
        if (assets != null) {
            // getId must already see campaignNo and profileId here, which is why the ids are read
            // first; if parsing yields null, the empty map set at construction stays.
            AssetMap parsed = AssetMap.parse(ad.getId(), assets);
            if (parsed != null) {
                ad.assets = parsed;
            }
        }
        // Rich media means only that a "layout" key exists; a layout name with no matching
        // LayoutType makes valueOf throw IllegalArgumentException out of fromJson.
        ad.isRichMedia = json.has("layout");
        if (ad.isRichMedia) {
            ad.layoutType = LayoutType.valueOf(json.optString("layout", "DEFAULT").toUpperCase());
        }
        JSONObject props = json.optJSONObject("props");
        ad.propertyMap = props == null ? null : PropertyMap.parse(props);
        JSONObject ext = json.optJSONObject("ext");
        if (ext != null) {
            ad.extras = ext;
        }
        ad.measurementConfig = json.optJSONObject("trackers");
        ad.macroData = json.optJSONObject("data");
        ad.creativeId = json.optString("creative_id", null);
        // A missing skip_offset reads as -1 and means not skippable; an offset of 0 counts as
        // skippable.
        ad.skippable = json.optInt("skip_offset", -1) >= 0;
        ad.repeatable = json.optBoolean("repeatable");
        ad.trackable = json.optBoolean("can_tracking", true);
        JSONObject triggers = json.optJSONObject("action");
        // This overwrites the field's default of true, so an ad parsed without "action" reports
        // triggers as disabled.
        ad.triggersEnabled = triggers != null;
        ad.triggerSet = triggers == null ? null : ActionTriggerMap.parse(triggers);
        JSONObject schedule = json.optJSONObject("delivery_setting");
        // A missing delivery_setting leaves schedule null, which getStartTime and getEndTime treat
        // as 0 and Long.MAX_VALUE, that is, no time limit.
        ad.schedule = schedule == null ? null : Schedule.fromJson(schedule);
        JSONObject freqCap = json.optJSONObject("freq_cap");
        // hasFreqCap records whether the key was present; FreqCapConfig.fromJson is still called
        // with the null object.
        ad.hasFreqCap = freqCap != null;
        ad.freqCap = FreqCapConfig.fromJson(freqCap);
        // Both cap fields refer to the same object, so a change through one is seen through the
        // other.
        ad.frequencyCaps = ad.freqCap;
        JSONObject provider = json.optJSONObject("audience_targeting");
        ad.provider = AdProvider.fromJson(provider);
        // provider and tags alias one AdProvider object in the same way.
        ad.tags = ad.provider;
        ad.pricingModel = PricingModel.parse(json.optString("pricing_model", "UNKNOWN"));
        // -1 stands for no allowance, which impressionsLeft reports as unlimited.
        ad.allowedImpressions = json.optInt("allowed_impression", -1);
        ad.weight = json.optInt("weight");
        ad.layer = json.optInt("layer");
        ad.priority = json.optInt("priority", -1);
        ad.defaultPriority = json.optInt("default", 0);
        ad.queueIndex = json.optInt("seq_no");
        ad.displayId = json.optInt("ad_id", -1);
        // Only the exact status string "paused" pauses the ad.
        ad.paused = "paused".equals(json.optString("status"));
        // A missing auto_fetch defaults to true, so fetching stops only when the key is explicitly
        // false.
        ad.fetchStopped = !json.optBoolean("auto_fetch", true);
        // Absent timestamps read as 0.
        ad.createdTime = json.optLong("first_view");
        ad.fillTime = json.optLong("fill_time");
        ad.lastView = json.optLong("last_view");
        return ad;
    }

    public final JSONObject toJson() {
        return json;
    }

    public final JSONObject json() {
        return json;
    }

    public final JSONObject getJson() {
        return json;
    }

    public final JSONObject getData() {
        return json;
    }

    // Identity

    public final String getKey() {
        return campaignKey;
    }

    public final String key() {
        return campaignKey;
    }

    public final String getUnitKey() {
        return unitKey;
    }

    public final int getId() {
        // The campaign number wins when set, otherwise the profile id: campaign_id 15 gives 15,
        // while no campaign_id with id 42 gives 42, and -1 when both are absent.
        return campaignNo != -1 ? campaignNo : profileId;
    }

    public final int getAdId() {
        return campaignNo;
    }

    public final int getCampaignId() {
        return campaignNo;
    }

    public final int getPrimaryId() {
        return campaignNo;
    }

    public final int getProfileId() {
        return profileId;
    }

    public final int getFallbackId() {
        return profileId;
    }

    public final int getSlotId() {
        return profileId;
    }

    public final int getProviderId() {
        return providerId;
    }

    public final int getUnitId() {
        return unitId;
    }

    public final int getPlacementId() {
        return placementId;
    }

    public final int getQueueIndex() {
        return queueIndex;
    }

    public final int getDisplayId() {
        return displayId;
    }

    public final int getDbId() {
        return dbId;
    }

    public final void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public final String[] getGroups() {
        return groups;
    }

    public final String[] getGroupNames() {
        return groups;
    }

    public final String[] getPlacementGroups() {
        return groups;
    }

    public final TagGroup[] getTags() {
        // Reads through provider, so this assumes AdProvider.fromJson produced an object.
        return provider.tagGroups;
    }

    public final String getCategory() {
        return category;
    }

    public final int getVersion() {
        return version;
    }

    public final String getCreativeId() {
        return creativeId;
    }

    // Content

    public final AdFormat getFormat() {
        return format;
    }

    public final AdFormat format() {
        return format;
    }

    public final AdFormat getCreativeType() {
        return format;
    }

    public final String getFormatName() {
        return formatName;
    }

    public final int getType() {
        return type;
    }

    public final int getFormatType() {
        return type;
    }

    public final AssetMap getAssets() {
        return assets;
    }

    public final AssetMap getAssetList() {
        return assets;
    }

    public final AssetMap getMediaFiles() {
        return assets;
    }

    public final boolean hasAsset(AdField field) {
        return assets.has(field);
    }

    public final boolean hasField(AdField field) {
        return assets.has(field);
    }

    public final Asset getAsset(AdField field) {
        return assets.get2(field);
    }

    public final Asset getField(AdField field) {
        return assets.get2(field);
    }

    public final void setAsset(AdField field, Asset asset) {
        // The field is stored under its toString name, so has and get2 look it up by that same
        // key.
        assets.put(field.toString(), asset);
    }

    /**
     * Sum of the sizes of the files this ad has on disk.
     */
    public final long getFileSize(Context context) {
        long size = 0;
        for (Asset asset : assets.values()) {
            // Each asset's on-disk length comes from MediaFiles; the total is a plain sum over all
            // assets in the map.
            size += MediaFiles.fileLength(context, asset);
        }
        return size;
    }

    public final long getTotalFileSize(Context context) {
        return getFileSize(context);
    }

    public final boolean hasProperty(PropertyKey key) {
        // Properties are keyed by the PropertyKey ordinal; a negative index means the key is
        // absent, and a null map counts as having no properties.
        return propertyMap != null && propertyMap.indexOfKey(key.ordinal()) >= 0;
    }

    public final Object getProperty(PropertyKey key) {
        return propertyMap == null ? null : propertyMap.get(key.ordinal());
    }

    public final JSONObject getExtras() {
        return extras;
    }

    public final void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public final boolean isTrackingEnabled() {
        return trackable;
    }

    public final AdFormat getAdType() {
        return format;
    }

    public final JSONObject getMeasurementConfig() {
        return measurementConfig;
    }

    public final JSONObject getMacroData() {
        return macroData;
    }

    public final JSONObject getInfo() {
        return macroData;
    }

    /**
     * The assets the VPAID player page loads.
     */
    public final AssetMap getVpaidOptions() {
        return assets;
    }

    public final boolean isSkippable() {
        return skippable;
    }

    public final boolean isRepeatable() {
        return repeatable;
    }

    /**
     * The response for the placement's format and event, or null without triggers.
     */
    public final TriggerResponse getTrigger(String placementKey, EventType eventType) {
        return triggerSet == null ? null : triggerSet.getResponse(placementKey, eventType);
    }

    // Delivery

    public final PricingModel getPricingModel() {
        return pricingModel;
    }

    public final int getAllowedImpressions() {
        return allowedImpressions;
    }

    public final int getWeight() {
        return weight;
    }

    public final int getLayer() {
        return layer;
    }

    public final int getPriority() {
        return priority;
    }

    public final int getDefaultPriority() {
        return defaultPriority;
    }

    public final long getStartTime() {
        return schedule == null ? 0 : schedule.startTime;
    }

    public final long getEndTime() {
        return schedule == null ? Long.MAX_VALUE : schedule.endTime;
    }

    /**
     * Duration of the video asset in ms, or -1 for an ad without video.
     */
    public final long getDuration() {
        Asset video = assets.get2(AdField.VIDEO);
        // -1 also results when a VIDEO asset exists but is not a VideoAsset.
        return video instanceof com.elderix.sdk.model.asset.VideoAsset ? ((com.elderix.sdk.model.asset.VideoAsset) video).duration : -1;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final boolean isFetchStopped() {
        return fetchStopped;
    }

    // State

    public final CreativeState getState() {
        return state;
    }

    public final CreativeState state() {
        return state;
    }

    public final CreativeState getStatus() {
        return state;
    }

    public final void setState(CreativeState state) {
        // setState and setStatus write the same field.
        this.state = state;
    }

    public final void setStatus(CreativeState state) {
        this.state = state;
    }

    public final PrefetchOwner getOwner() {
        return owner;
    }

    public final PrefetchOwner getPrefetchOwner() {
        return prefetchOwner;
    }

    public final long getCreatedTime() {
        return createdTime;
    }

    public final void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public final void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public final void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public final void setLastView(long lastView) {
        this.lastView = lastView;
    }

    public final long lastShownTime() {
        return lastView;
    }

    public final long getProgressTime() {
        return progressTime;
    }

    public final int getImpressions() {
        return impressions;
    }

    public final int impressionCount() {
        return impressions;
    }

    public final void setImpressions(int impressions) {
        this.impressions = impressions;
    }

    public final void setDeliveredImpressions(int deliveredImpressions) {
        this.deliveredImpressions = deliveredImpressions;
    }

    public final void setRemainingImpressions(int remainingImpressions) {
        this.remainingImpressions = remainingImpressions;
    }

    /**
     * Impressions still allowed: the repository's count when it set one, else the allowance less
     * what was delivered; -1 means unlimited.
     */
    public final int impressionsLeft() {
        // A value set by the repository overrides the computed one; setting it back to -1 restores
        // the computation.
        if (remainingImpressions != -1) {
            return remainingImpressions;
        }
        // For example, an allowance of 10 with 4 delivered leaves 6, and with 12 delivered max
        // clamps the result to 0 instead of -2, so a real negative never looks like unlimited.
        return allowedImpressions == -1 ? -1 : Math.max(0, allowedImpressions - deliveredImpressions);
    }

    public final void setClicks(int clicks) {
        this.clicks = clicks;
        // shown is kept equal to the click count here.
        this.shown = clicks;
    }
}
