/*
 * Parses the serving config JSON into one mutable object whose public fields and lookup methods
 * the SDK reads. fromJson walks the top-level sections one by one, and a missing section leaves
 * all of its fields at the defaults declared below. Named limits such as guard times, cappings,
 * serve timeouts and frequency limits are kept in private maps. readValues fills them, and getters
 * that return 0 for unknown names read them. The ad breaks, serving config and prefetch objects
 * are always built, even from a missing section.
 */
package com.elderix.sdk.config;

import com.elderix.sdk.config3.UnitConfig;
import com.elderix.sdk.model.format.AdFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The ad serving config as served: serving switches and guard times, viewability and tracking
 * settings, prefetch and preload policies, ad breaks and frequency limits. Missing keys keep the
 * defaults below.
 */
public final class SdkConfig {
    /**
     * 0 when the key is missing; AdRepository uses it, narrowed to int, as the preference number
     * behind hasLatestAssets.
     */
    public long configTime;

    // Serving
    public final Serving serving = new Serving();
    /**
     * Never null after fromJson: ServingConfig.fromJson builds an empty object when
     * "serving_config" is missing.
     */
    public ServingConfig servingConfig;
    public final PlacementSettings placementSettings = new PlacementSettings();
    /**
     * Keyed by each ServingGroup's group name; a later entry with the same name replaces the
     * earlier one.
     */
    private final Map<String, ServingGroup> servingGroups = new HashMap<String, ServingGroup>();
    private final Map<String, Long> placementGuardTimes = new HashMap<String, Long>();
    private final Map<String, Long> groupTimestamps = new HashMap<String, Long>();
    private final Map<String, Long> cappings = new HashMap<String, Long>();
    /**
     * A set, so a format listed twice is stored once.
     */
    public final Set<AdFormat> disabledFormats = new HashSet<AdFormat>();
    public AdBreakCache adBreakCache;
    public long defaultDisplayTime = 15000L;
    /**
     * fromJson appends to this list, which starts empty for each new SdkConfig.
     */
    public List<String> capExemption = new ArrayList<String>();
    public final List<String> disabledUnits = new ArrayList<String>();
    public final List<String> vastRedirects = new ArrayList<String>();
    public boolean otbEnabled;
    public double scoreThreshold = 1.0;
    private final Map<String, Long> serveTimeouts = new HashMap<String, Long>();
    /**
     * 300 MiB, 314,572,800 bytes, unless "serving" sets "cache_max_bytes"; the next field is 50
     * MiB, 52,428,800 bytes.
     */
    public long cacheMaxBytes = 300L * 1024 * 1024;
    public long cacheMinFreeBytes = 50L * 1024 * 1024;

    // Frequency limits, by ad id and by placement group
    public final Map<String, Long> frequencyLimits = new HashMap<String, Long>();
    private final Map<String, Long> groupFrequencyLimits = new HashMap<String, Long>();

    // Display and viewability
    public boolean adLabelEnabled;
    public String adLabelText;
    public long startDelay;
    public boolean moatEnabled;
    /**
     * Kept as the negation of moatEnabled when a "viewability" section is present; without one
     * both stay at their defaults, moatEnabled false and moatDisabled true.
     */
    public boolean moatDisabled = true;
    /**
     * true unless the "viewability" section sets "ias" to true.
     */
    public boolean iasDisabled = true;
    public boolean viewableTrackingEnabled = true;
    public int videoViewablePercent = 50;
    public long videoViewableDuration = 2000L;
    public int displayViewablePercent = 50;
    public long displayViewableDuration = 1000L;

    // Tracking
    public long triggerInterval;
    public boolean monitorNetwork = true;
    public long flushDelayMillis = 3000L;
    public long flushIntervalMillis = 3000L;
    public int storeCapacity = 1000;
    public int trackingTimeout = 3000;
    public int trackingRetryCount = 1;
    public double errorSampleRate;

    // Prefetch and ad sources
    public AdContext adContext;
    public AdContext prefetch;
    public final PreloadPolicies preloadPolicies = new PreloadPolicies();
    public double ratio;
    public double ratioLimit = 1.0;
    public double scoreControlFactor;
    public UnitConfig unitConfig;
    public final AppSettings appConfig = new AppSettings();
    /**
     * Read from "ad_list_ttl" and exposed only through getAdSourceSettings.
     */
    private long adListTtl;
    public long adSourceExtras;
    /**
     * Holds the "placement_key" string of "ad_source", or null when that key is absent.
     */
    public String adSourceUrl;
    /**
     * false when there is no "ad_source" section, but true when the section exists without an
     * "enabled" key, because optBoolean's fallback there is true.
     */
    private boolean adSourceEnabled;

    // Campaign storage and the other config urls
    public long refreshInterval = 60000L;
    /**
     * Seven days, 7 × 86,400,000 = 604,800,000 ms; fileRetention has the same default.
     */
    public long statsRetention = 7L * 86400000L;
    public long fileRetention = 7L * 86400000L;
    public final AssetConfig assetConfig = new AssetConfig();
    public String assetsUrl;
    public String tagSettingUrl;
    public String audienceUserTagUrl;

    /**
     * json must not be null, since its first use calls optLong on it. Each section is read only
     * when it is a JSON object, and the opt getters return their fallback for a missing key
     * instead of throwing.
     */
    public static SdkConfig fromJson(JSONObject json) {
        SdkConfig config = new SdkConfig();
        config.configTime = json.optLong("config_time");

        JSONObject serving = json.optJSONObject("serving");
        if (serving != null) {
            config.serving.enabled = serving.optBoolean("enabled", true);
            config.serving.resolveMode = serving.optInt("resolve_mode");
            JSONArray groups = serving.optJSONArray("groups");
            // The null check sits in the loop condition, so a missing array runs no iterations;
            // entries that ServingGroup.parse turns into null are skipped.
            for (int i = 0; groups != null && i < groups.length(); i++) {
                ServingGroup group = ServingGroup.parse(groups.optJSONObject(i));
                if (group != null) {
                    config.servingGroups.put(group.group, group);
                }
            }
            readValues(serving.optJSONArray("placement_guard_times"), config.placementGuardTimes);
            readValues(serving.optJSONArray("group_timestamps"), config.groupTimestamps);
            readValues(serving.optJSONArray("cappings"), config.cappings);
            // max_preload goes into the nested PlacementSettings map, which the outer class may
            // write even though the field is private.
            readValues(serving.optJSONArray("max_preload"), config.placementSettings.maxPreloads);
            readValues(serving.optJSONArray("serve_timeouts"), config.serveTimeouts);
            config.cacheMaxBytes = serving.optLong("cache_max_bytes", config.cacheMaxBytes);
            config.cacheMinFreeBytes = serving.optLong("cache_min_free_bytes", config.cacheMinFreeBytes);
            JSONArray formats = serving.optJSONArray("disabled_formats");
            for (int i = 0; formats != null && i < formats.length(); i++) {
                // Each string goes through AdFormat.parse and its result is added as is.
                config.disabledFormats.add(AdFormat.parse(formats.optString(i)));
            }
            config.defaultDisplayTime = serving.optLong("display_time", config.defaultDisplayTime);
            readStrings(serving.optJSONArray("disabled_units"), config.disabledUnits);
            readStrings(serving.optJSONArray("vast_redirects"), config.vastRedirects);
            config.otbEnabled = serving.optBoolean("otb", false);
            config.scoreThreshold = serving.optDouble("score_threshold", config.scoreThreshold);
            JSONArray exempt = serving.optJSONArray("cap_exemption");
            for (int i = 0; exempt != null && i < exempt.length(); i++) {
                config.capExemption.add(exempt.optString(i));
            }
        }
        // Both are built even when their keys are missing, because each fromJson accepts null and
        // returns an empty object, so servingConfig and adBreakCache are never null after parsing.
        config.servingConfig = ServingConfig.fromJson(json.optJSONObject("serving_config"));
        config.adBreakCache = AdBreakCache.fromJson(json.optJSONObject("ad_breaks"));

        JSONObject limits = json.optJSONObject("frequency_limits");
        if (limits != null) {
            readValues(limits.optJSONArray("ads"), config.frequencyLimits);
            readValues(limits.optJSONArray("groups"), config.groupFrequencyLimits);
        }

        JSONObject display = json.optJSONObject("display");
        if (display != null) {
            config.adLabelEnabled = display.optBoolean("ad_label_enabled");
            // Passing null as the fallback makes a missing label text null rather than an empty
            // string.
            config.adLabelText = display.optString("ad_label_text", null);
            config.startDelay = display.optLong("start_delay");
        }
        JSONObject viewability = json.optJSONObject("viewability");
        if (viewability != null) {
            config.viewableTrackingEnabled = viewability.optBoolean("enabled", true);
            config.moatEnabled = viewability.optBoolean("moat", false);
            config.moatDisabled = !config.moatEnabled;
            config.iasDisabled = !viewability.optBoolean("ias", false);
            config.videoViewablePercent = viewability.optInt("video_percent", config.videoViewablePercent);
            config.videoViewableDuration = viewability.optLong("video_duration", config.videoViewableDuration);
            config.displayViewablePercent = viewability.optInt("display_percent", config.displayViewablePercent);
            config.displayViewableDuration = viewability.optLong("display_duration", config.displayViewableDuration);
        }
        JSONObject tracking = json.optJSONObject("tracking");
        if (tracking != null) {
            config.triggerInterval = tracking.optLong("trigger_interval");
            config.monitorNetwork = tracking.optBoolean("monitor_network", true);
            config.flushDelayMillis = tracking.optLong("flush_delay", config.flushDelayMillis);
            config.flushIntervalMillis = tracking.optLong("flush_interval", config.flushIntervalMillis);
            config.storeCapacity = tracking.optInt("store_capacity", config.storeCapacity);
            config.trackingTimeout = tracking.optInt("timeout", config.trackingTimeout);
            config.trackingRetryCount = tracking.optInt("retry_count", config.trackingRetryCount);
            config.errorSampleRate = tracking.optDouble("error_sample_rate", 0.0);
        }

        // AdContext.fromJson(null) returns defaults, so adContext is never null after parsing,
        // even without a "prefetch" section.
        config.adContext = AdContext.fromJson(json.optJSONObject("prefetch"));
        config.prefetch = config.adContext;
        JSONObject preload = json.optJSONObject("preload");
        if (preload != null) {
            // Every key of "preload" is taken as a group name, and its object becomes that group's
            // PreloadConfig.
            for (java.util.Iterator<String> groups = preload.keys(); groups.hasNext(); ) {
                String group = groups.next();
                config.preloadPolicies.byGroup.put(group, PreloadConfig.fromJson(preload.optJSONObject(group)));
            }
        }
        JSONObject sources = json.optJSONObject("ad_source");
        if (sources != null) {
            config.ratio = sources.optDouble("ratio", 0.0);
            config.ratioLimit = sources.optDouble("ratio_limit", config.ratioLimit);
            config.scoreControlFactor = sources.optDouble("score_control_factor", 0.0);
            config.adListTtl = sources.optLong("ad_list_ttl");
            config.adSourceExtras = sources.optLong("ad_source_ttl");
            config.adSourceUrl = sources.optString("placement_key", null);
            config.adSourceEnabled = sources.optBoolean("enabled", true);
            config.refreshInterval = sources.optLong("refresh_interval", config.refreshInterval);
            JSONObject unit = sources.optJSONObject("unit");
            // unitConfig stays null when "ad_source" is absent or has no "unit" object.
            config.unitConfig = unit == null ? null : UnitConfig.parseUnitConfig(unit);
        }
        // Read from the top level, not from a section, so it is set whenever the key is present.
        config.appConfig.sdkKey = json.optString("sdk_key", null);
        JSONObject storage = json.optJSONObject("storage");
        if (storage != null) {
            config.statsRetention = storage.optLong("stats_retention", config.statsRetention);
            config.fileRetention = storage.optLong("file_retention", config.fileRetention);
            // The cover frame time from "storage" lands in assetConfig.processOptions, default
            // 100.
            config.assetConfig.processOptions = storage.optLong("cover_frame_time", config.assetConfig.processOptions);
        }
        JSONObject urls = json.optJSONObject("urls");
        if (urls != null) {
            config.assetsUrl = urls.optString("assets", null);
            config.tagSettingUrl = urls.optString("tag_setting", null);
            config.audienceUserTagUrl = urls.optString("audience_user_tag", null);
        }
        return config;
    }

    /**
     * Entries that ValueConfigItem.parse rejects with null are skipped; a name seen twice keeps
     * the later value.
     */
    private static void readValues(JSONArray items, Map<String, Long> into) {
        for (int i = 0; items != null && i < items.length(); i++) {
            ValueConfigItem item = ValueConfigItem.parse(items.optJSONObject(i));
            if (item != null) {
                into.put(item.getName(), item.getValue());
            }
        }
    }

    private static void readStrings(JSONArray items, List<String> into) {
        for (int i = 0; items != null && i < items.length(); i++) {
            into.add(items.optString(i));
        }
    }

    /**
     * Shared lookup of the named-value maps: a null name or a name not in the map gives 0, so a
     * configured 0 reads the same as no entry.
     */
    private static long valueOf(Map<String, Long> values, String name) {
        Long value = name == null ? null : values.get(name);
        return value == null ? 0L : value;
    }

    /**
     * isServing and isEnabled both report serving.enabled, which stays true when the config has no
     * "serving" section.
     */
    public final boolean isServing() {
        return serving.enabled;
    }

    public final boolean isEnabled() {
        return serving.enabled;
    }

    public final long getPlacementGuardTime(String placement) {
        return valueOf(placementGuardTimes, placement);
    }

    /**
     * The group's serving guard time, or 0 for a group the config does not list.
     */
    public final long getGroupGuardTime(String group) {
        // A null group never reaches the map and yields 0, like an unlisted group.
        ServingGroup servingGroup = group == null ? null : servingGroups.get(group);
        return servingGroup == null ? 0L : servingGroup.servingGuardTime;
    }

    public final long getGroupTimestamp(String group) {
        return valueOf(groupTimestamps, group);
    }

    /**
     * How long a request for the placement may wait for an ad, 0 when not set.
     */
    public final long getServeTimeout(String placement) {
        return valueOf(serveTimeouts, placement);
    }

    public final long getCapping(String group) {
        return valueOf(cappings, group);
    }

    public final long getAdFrequencyLimit(String adId) {
        return valueOf(frequencyLimits, adId);
    }

    public final long getGroupFrequencyLimit(String group) {
        return valueOf(groupFrequencyLimits, group);
    }

    /**
     * Returns adListTtl, the "ad_list_ttl" value of "ad_source", 0 when unset.
     */
    public final long getAdSourceSettings() {
        return adListTtl;
    }

    public final boolean isAdSourceEnabled() {
        return adSourceEnabled;
    }

    /**
     * Asset post-processing: processOptions is the video time in ms whose frame becomes the cover.
     */
    public static final class AssetConfig {
        public long processOptions = 100L;
    }

    /**
     * Serving switches.
     */
    public static final class Serving {
        public boolean enabled = true;
        public int resolveMode;
    }

    /**
     * App-level settings of the config.
     */
    public static final class AppSettings {
        public String sdkKey;
    }

    /**
     * Preload limits by placement name.
     */
    public static final class PlacementSettings {
        private final Map<String, Long> maxPreloads = new HashMap<String, Long>();

        /**
         * Builds a fresh Setting on each call. A placement not in "max_preload", or a null name,
         * gets 1; a listed value is narrowed with intValue, so for example 5 stays 5.
         */
        public final Setting getSetting(String placement) {
            Setting setting = new Setting();
            Long max = maxPreloads.get(placement);
            setting.maxPreload = max == null ? 1 : max.intValue();
            return setting;
        }
    }

    /**
     * The preload limit of one placement.
     */
    public static final class Setting {
        public int maxPreload;
    }

    /**
     * Preload policies by placement group; a group without its own uses the defaults.
     */
    public static final class PreloadPolicies {
        private final Map<String, PreloadConfig> byGroup = new HashMap<String, PreloadConfig>();

        /**
         * An unlisted or null group gets a PreloadConfig parsed from an empty JSON object, built
         * anew on each call rather than stored.
         */
        public final PreloadConfig forGroup(String group) {
            PreloadConfig config = byGroup.get(group);
            return config != null ? config : PreloadConfig.fromJson(new JSONObject());
        }
    }
}
