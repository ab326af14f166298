/*
 * Holds the SDK's long-lived state for one app: identity strings computed once in the constructor,
 * the parsed serving config, the placement hierarchy, geo info and tag settings, and small values
 * kept in SharedPreferences. The constructor reads each stored config from the FileCache through
 * ConfigReader, loads saved counters and starts a background fetch of the advertising id. The
 * needs...Update checks combine an expired flag, a missing in-memory object or the file's age.
 * saveGeoInfo, saveAdServingConfig and savePlacementHierarchy write the file, and only when that
 * succeeds do they reload the in-memory copy from it and clear the flag. Many getters are aliases
 * returning the same object.
 */
package com.elderix.sdk.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elderix.sdk.cache.EventListener;
import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.PersistentStore;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.handler.MacroValues;
import com.elderix.sdk.model.GeoInfo;
import com.elderix.sdk.model.PlacementGroup;
import com.elderix.sdk.model.PlacementGroups;
import com.elderix.sdk.model.TagSetting;
import com.elderix.sdk.tracking.AppConfig;
import com.elderix.sdk.util.AdvertisingIdInfo;
import com.elderix.sdk.util.AdvertisingIdProvider;
import com.elderix.sdk.util.DeviceInfo;
import com.elderix.sdk.util.DeviceUtils;
import com.elderix.sdk.util.DeviceUtils2;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.ServerClock;
import com.elderix.sdk.util.StringUtils;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's settings store: the configs downloaded by ConfigUpdater (kept as files in the device
 * settings FileCache and read back through ConfigReader), who the app and device are, the
 * audience tags, counters and small preferences. Each config is refreshed after CONFIG_TTL_MS or
 * when marked expired.
 */
public final class AdRepository implements EventListener {
    /**
     * One hour; a config file older than this on the server clock counts as stale.
     */
    private static final long CONFIG_TTL_MS = 3600000L;
    private static final String GEO_FILE = ".geographic_info";
    private static final String SERVING_FILE = ".serving_cfg";
    private static final String PH_FILE = ".ph_cfg";
    private static final String TAG_FILE = ".tag_setting";
    private static final String AUDIENCE_FILE = ".audience_tags";
    private static final String AD_SOURCE_FILE = ".ad_source";

    public final Context context;
    private final PersistentStore dispatcher;
    private final FileCache deviceSettings;
    private final ConfigReader reader;
    private final SharedPreferences prefs;

    /**
     * Starts with offset 0; fileCache is the same object under a second name.
     */
    public final ServerClock clock = new ServerClock(0L);
    public final ServerClock fileCache = clock;
    public final SessionClock sessionClock = new SessionClock();
    public final ActiveState activeState = new ActiveState();
    public final Persistence persistence = new Persistence();
    /**
     * Filled once, in the constructor, from "counter_" preferences; Persistence.save writes the
     * preference but does not update this map.
     */
    public final Map<String, Long> savedCounters = new HashMap<String, Long>();
    /**
     * macroValues, macroContext and config all refer to one MacroValues instance built in the
     * constructor.
     */
    public final MacroValues macroValues;
    public final MacroValues macroContext;
    public final MacroValues config;

    public final String appKey;
    public final String appId;
    public final String deviceId;
    public final String crystalId;
    /**
     * E.g. a crystalId hash of -12,345 leaves remainder -45, and Math.abs makes the group "45";
     * the result always lies from 0 to 99.
     */
    public final String userGroup;
    public final String ug;
    public final String userAgent;
    /**
     * Copied from ServerConfig.testModeEnabled once, when the repository is created.
     */
    public boolean testMode = ServerConfig.testModeEnabled;
    public boolean suspended = false;
    public boolean scriptDisabled = false;
    public boolean adListDirty = false;

    public SdkConfig sdkConfig;
    public PlacementGroups placementGroups;
    /**
     * Holds the GeoInfo read from GEO_FILE; setGeoInfo sets it to null.
     */
    public GeoInfo servingConfig;
    private TagSetting tagSetting;
    private List<String> audienceTags;

    private boolean debug;
    private boolean geoExpired;
    private boolean servingExpired;
    private boolean placementHierarchyExpired;
    private boolean forceUpdateRequired;
    private boolean reloadRequested;
    /**
     * Integer.MIN_VALUE until setBitmapCacheSize stores a size.
     */
    private int memoryCacheSize = Integer.MIN_VALUE;
    /**
     * blockedKeys and requestCounts are touched only by synchronized methods, so they share this
     * object's lock.
     */
    private final Set<String> blockedKeys = new HashSet<String>();
    private final Map<String, Integer> requestCounts = new HashMap<String, Integer>();
    /**
     * volatile because the constructor's background thread writes it while other threads read it;
     * null until that fetch succeeds.
     */
    private volatile AdvertisingIdInfo advertisingId;

    /**
     * Reads every stored config synchronously on the calling thread; mode 1 turns on debug.
     */
    public AdRepository(Context context, PersistentStore dispatcher, int mode, FileCache deviceSettings) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.deviceSettings = deviceSettings;
        this.reader = new ConfigReader(deviceSettings);
        this.prefs = context.getSharedPreferences("elderix_repository", Context.MODE_PRIVATE);
        this.debug = mode == 1;
        this.appKey = context.getPackageName();
        this.appId = appKey;
        this.deviceId = DeviceUtils2.getDeviceId(context);
        this.crystalId = DeviceUtils2.getCrystalId(context);
        // A stable bucket 0-99 of this install, for the server's user-group experiments.
        this.userGroup = String.valueOf(Math.abs(crystalId.hashCode() % 100));
        this.ug = userGroup;
        this.userAgent = DeviceUtils2.getUserAgent(context);
        this.sdkConfig = reader.readServingConfig();
        this.placementGroups = reader.readPhConfig();
        this.servingConfig = reader.readGeoInfo();
        this.tagSetting = reader.readTagSetting();
        this.audienceTags = deviceSettings.readList(AUDIENCE_FILE);
        // Only Long values under "counter_", the form Persistence.save writes, are loaded;
        // substring(8) strips that eight-character prefix, so "counter_clicks" becomes "clicks".
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith("counter_") && entry.getValue() instanceof Long) {
                savedCounters.put(entry.getKey().substring(8), (Long) entry.getValue());
            }
        }
        // MacroValues receives this repository after all stored configs are loaded; the
        // advertising id may still be missing at that point.
        this.macroValues = new MacroValues(this);
        this.macroContext = macroValues;
        this.config = macroValues;
        // Fetched on its own thread; until it finishes, getIdfa returns null and isDoNotTrack
        // returns false. Any Throwable is logged, leaving advertisingId null.
        new Thread(() -> {
            try {
                advertisingId = AdvertisingIdProvider.fetchAdvertisingInfo(context);
            } catch (Throwable t) {
                Logger2.logError(t);
            }
        }).start();
    }

    // Session

    @Override
    public List<EventType> getEventTypes() {
        // Only SESSION_START reaches onEvent, which ignores the bundle and stamps the session
        // start.
        return Collections.singletonList(EventType.SESSION_START);
    }

    @Override
    public void onEvent(Bundle bundle) {
        sessionClock.startTime = clock.now();
    }

    // Configs

    public final SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public final SdkConfig getConfig() {
        return sdkConfig;
    }

    /**
     * getSdkConfig, getConfig and getBreakSettings all return the same SdkConfig.
     */
    public final SdkConfig getBreakSettings() {
        return sdkConfig;
    }

    /**
     * Reads the stored file again on each call, so it reflects the last successful save rather
     * than the parsed object.
     */
    public final JSONObject getRawConfig() {
        return deviceSettings.readJson(SERVING_FILE);
    }

    public final FileCache getDeviceSettings() {
        return deviceSettings;
    }

    /**
     * Both the serving config and the placement hierarchy must be loaded; geo and tag settings are
     * not required.
     */
    public final boolean isReady() {
        return sdkConfig != null && placementGroups != null;
    }

    private boolean isStale(String fileName) {
        // Strictly greater: for a file stamped at 6,000,000 ms, now 9,600,000 is not stale (a
        // difference of exactly 3,600,000), while 9,600,001 is.
        return clock.now() - deviceSettings.getTimestamp(fileName) > CONFIG_TTL_MS;
    }

    public final boolean needsGeoUpdate() {
        return geoExpired || isStale(GEO_FILE);
    }

    public final boolean needsAdServingConfigUpdate() {
        return servingExpired || sdkConfig == null || isStale(SERVING_FILE);
    }

    public final boolean needsPlacementHierarchyUpdate() {
        return placementHierarchyExpired || placementGroups == null || isStale(PH_FILE);
    }

    public final boolean needsTagSettingUpdate() {
        return tagSetting == null || isStale(TAG_FILE);
    }

    public final boolean needsAudienceUserTagUpdate() {
        // Audience tags have no expired flag and no null check, so only the file's age triggers a
        // refresh.
        return isStale(AUDIENCE_FILE);
    }

    /**
     * The assets of the current config time were marked complete with putPreference.
     */
    public final boolean hasLatestAssets() {
        // The config time, narrowed to int, is the preference number; e.g. configTime 42 reads
        // "pref_42", which must hold "Y".
        return sdkConfig != null && "Y".equals(getPreference((int) sdkConfig.configTime, null));
    }

    public final void setGeoInfoExpired(boolean expired) {
        geoExpired = expired;
    }

    public final void setAdServingConfigExpired(boolean expired) {
        servingExpired = expired;
    }

    public final void setPlacementHierarchyExpired(boolean expired) {
        placementHierarchyExpired = expired;
    }

    public final boolean isForceUpdateRequired() {
        return forceUpdateRequired;
    }

    public final void setForceUpdateRequired(boolean required) {
        forceUpdateRequired = required;
    }

    public final boolean isReloadRequested() {
        return reloadRequested;
    }

    public final void setReloadRequested(boolean requested) {
        reloadRequested = requested;
    }

    /**
     * Without a geo endpoint there is no geo info; the next check asks again after the TTL.
     */
    public final void setGeoInfo(ArrayList<String> geoInfo) {
        servingConfig = null;
        geoExpired = false;
    }

    private boolean save(String fileName, String content) {
        // The result of deviceSettings.verifyFile decides whether the callers reload their
        // in-memory copy.
        return deviceSettings.verifyFile(fileName, content);
    }

    public final boolean saveGeoInfo(JSONObject json) {
        // The stored file is parsed back instead of the given json, so memory matches disk; on
        // failure the old object and the expired flag both stay.
        boolean saved = save(GEO_FILE, json.toString());
        if (saved) {
            servingConfig = reader.readGeoInfo();
            geoExpired = false;
        }
        return saved;
    }

    public final boolean saveAdServingConfig(JSONObject json) {
        boolean saved = save(SERVING_FILE, json.toString());
        if (saved) {
            sdkConfig = reader.readServingConfig();
            servingExpired = false;
        }
        return saved;
    }

    public final boolean savePlacementHierarchy(JSONObject json) {
        boolean saved = save(PH_FILE, json.toString());
        if (saved) {
            placementGroups = reader.readPhConfig();
            placementHierarchyExpired = false;
        }
        return saved;
    }

    public final boolean saveTagSetting(JSONObject json) {
        boolean saved = save(TAG_FILE, json.toString());
        if (saved) {
            tagSetting = reader.readTagSetting();
        }
        return saved;
    }

    /**
     * Stored in FileCache's list format, entries joined by "#!#%".
     */
    public final boolean saveAudienceUserTags(List<String> tags) {
        // Every tag, the last one included, is followed by the separator; an empty list saves an
        // empty string.
        StringBuilder content = new StringBuilder();
        for (String tag : tags) {
            content.append(tag).append("#!#%");
        }
        boolean saved = save(AUDIENCE_FILE, content.toString());
        if (saved) {
            // Copied so later changes to the caller's list do not alter the held tags.
            audienceTags = new ArrayList<String>(tags);
        }
        return saved;
    }

    public final void setAudienceTargeting(List<String> tags) {
        // null clears the tags by saving an empty list.
        saveAudienceUserTags(tags == null ? new ArrayList<String>() : tags);
    }

    public final void saveAdSource(JSONObject source) {
        if (save(AD_SOURCE_FILE, source.toString())) {
            // Only set here; this class never clears it.
            adListDirty = true;
        }
    }

    /**
     * Keeps the new config time as preference 5, where ConfigUpdater compares it.
     */
    public final void onConfigTimeChanged() {
        if (sdkConfig != null) {
            putPreference(String.valueOf(sdkConfig.configTime), 5);
        }
    }

    // Small preferences, by number

    public final String getPreference(int key, String defaultValue) {
        // Keys are "pref_" plus the number; putPreference builds the same string from its long, so
        // getPreference(5, ...) reads what putPreference(v, 5) wrote.
        return prefs.getString("pref_" + key, defaultValue);
    }

    /**
     * Schema version of the SDK's stored data (preference 30); a fresh install has nothing older
     * to migrate, so it reads as the current "8".
     */
    public final String getSchemaVersion() {
        return getPreference(30, "8");
    }

    public final void setSchemaVersion(String version) {
        putPreference(version, 30);
    }

    public final String getConfigValue(int key, String defaultValue) {
        return getPreference(key, defaultValue);
    }

    public final void putPreference(String value, long key) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getPreference sees the value.
        prefs.edit().putString("pref_" + key, value).apply();
    }

    // Server endpoints

    public final String getGeoUrl() {
        return ServerConfig.geoInfoUrl;
    }

    public final String getPlacementHierarchyUrl() {
        // Gives "<adCfgUrl>/<package name>/placement_hierarchy.json".
        return String.format("%s/%s/placement_hierarchy.json", ServerConfig.adCfgUrl, appKey);
    }

    public final String getAdSourceKey() {
        return appKey;
    }

    public final ServerConfig getServerConfig() {
        return new ServerConfig();
    }

    /**
     * Headers sent with every SDK request.
     */
    public final Map<String, String> getHttpHeaders() {
        // A new map on each call, so callers may add entries; buildHeaders and getExtraParams
        // return the same content.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("app_key", appKey);
        headers.put("device_id", deviceId);
        headers.put("sdk_version", StringUtils.getVersionString());
        headers.put("User-Agent", userAgent);
        return headers;
    }

    public final Map<String, String> buildHeaders() {
        return getHttpHeaders();
    }

    public final Map<String, String> getExtraParams() {
        return getHttpHeaders();
    }

    // Placements

    public final PlacementGroup getPlacement(String placement) {
        // null before a placement hierarchy is loaded; the other placement lookups below all
        // delegate here.
        return placementGroups == null ? null : placementGroups.getGroupByPlacement(placement);
    }

    public final PlacementGroup getPlacementConfig(String placement) {
        return getPlacement(placement);
    }

    public final PlacementGroup findPlacementGroup(String placement) {
        return getPlacement(placement);
    }

    public final PlacementGroup findGroupOfPlacement(String placement) {
        return getPlacement(placement);
    }

    public final PlacementGroup getGroup(String group) {
        return placementGroups == null ? null : placementGroups.getGroup(group);
    }

    public final PlacementGroup getPlacementGroup(String group) {
        return getGroup(group);
    }

    public final int getPlacementLimit(String placement) {
        // 0 without a config; otherwise PlacementSettings gives 1 for an unlisted placement.
        return sdkConfig == null ? 0 : sdkConfig.placementSettings.getSetting(placement).maxPreload;
    }

    /**
     * Adds the request counts of a period; true when any placement was requested.
     */
    public final synchronized boolean updateRequestCounts(Map<String, Integer> counts) {
        // Null and zero counts are skipped. E.g. totals {a=2} with counts {a=3, b=0} become {a=5}
        // and return true, while counts {b=0} alone return false.
        boolean changed = false;
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            if (count.getValue() != null && count.getValue() != 0) {
                Integer total = requestCounts.get(count.getKey());
                requestCounts.put(count.getKey(), (total == null ? 0 : total) + count.getValue());
                changed = true;
            }
        }
        return changed;
    }

    public final synchronized void applyChanges() {
        SharedPreferences.Editor editor = prefs.edit();
        // Writes the running totals, which are never reset here, under "requests_" plus the
        // placement name.
        for (Map.Entry<String, Integer> count : requestCounts.entrySet()) {
            editor.putInt("requests_" + count.getKey(), count.getValue());
        }
        editor.apply();
    }

    /**
     * VAST wrapper hosts the serving config lists; empty without a config.
     */
    public final List<String> getVastRedirects() {
        // Returns the config's own list, not a copy.
        return sdkConfig != null ? sdkConfig.vastRedirects : new ArrayList<String>();
    }

    public final boolean isOtbEnabled() {
        return sdkConfig != null && sdkConfig.otbEnabled;
    }

    public final double getScoreThreshold() {
        return sdkConfig != null ? sdkConfig.scoreThreshold : 1.0;
    }

    /**
     * A unit is on unless the serving config disables its key.
     */
    public final boolean isUnitEnabled(String unitKey) {
        // Without a config, or for a null key, every unit counts as enabled.
        return sdkConfig == null || unitKey == null || !sdkConfig.disabledUnits.contains(unitKey);
    }

    /**
     * A request that got no ad tells the prefetcher, unless prefetching is off in the config.
     */
    public final boolean needsFlyingNotice(PlacementGroup group) {
        // adContext.disabled is the negation of the prefetch "enabled" flag, so a config that
        // turns prefetch off returns false here.
        return group != null && sdkConfig != null && sdkConfig.adContext != null && !sdkConfig.adContext.disabled;
    }

    public final synchronized boolean canDeliver(String key) {
        return !blockedKeys.contains(key);
    }

    /**
     * Nothing in this class removes a key, so a blocked key stays blocked for this repository's
     * lifetime.
     */
    public final synchronized void recordBlock(String key) {
        blockedKeys.add(key);
    }

    // Device, geo and audience

    public final boolean isOnline() {
        // A network type of 0 counts as offline.
        return AppConfig.getNetworkType(context) != 0;
    }

    public final boolean isDebug() {
        return debug;
    }

    public final void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    public final int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public final void setBitmapCacheSize(int size) {
        memoryCacheSize = size;
    }

    public final int getScreenHeight() {
        return DeviceInfo.getScreenHeight();
    }

    public final String getIdfa() {
        // The volatile field is read once into a local, so the null check and the use see the same
        // value.
        AdvertisingIdInfo info = advertisingId;
        return info == null ? null : info.advertisingId;
    }

    public final String getIdfaMd5() {
        return StringUtils.md5(getIdfa());
    }

    public final String getIdfaSha1() {
        String idfa = getIdfa();
        if (idfa == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            // SHA-1 over the id's UTF-8 bytes, written as lowercase hex with two digits per byte,
            // 40 characters in all; any exception gives null.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(idfa.getBytes("UTF-8"))) {
                // For a negative byte, %02x prints its unsigned 8-bit value; e.g. -1 becomes "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public final String getAndroidId() {
        return DeviceUtils.getAndroidId(context);
    }

    public final String getAndroidIdMd5() {
        return StringUtils.md5(getAndroidId());
    }

    public final boolean isDoNotTrack() {
        AdvertisingIdInfo info = advertisingId;
        // false until the advertising info has been fetched.
        return info != null && info.limitAdTracking;
    }

    public final GeoInfo getSessionInfo() {
        return servingConfig;
    }

    public final String getCountryCode() {
        return servingConfig == null ? null : servingConfig.countryCode;
    }

    public final String getIp() {
        return servingConfig == null ? null : servingConfig.ip;
    }

    public final String getIpv6() {
        return servingConfig == null ? null : servingConfig.ipv6;
    }

    /**
     * Without geo info the numeric lookups return -1 and getLatitude returns 1.0.
     */
    public final int getGeoId() {
        return servingConfig == null ? -1 : servingConfig.geoId;
    }

    public final String getGeoGroupId() {
        return servingConfig == null ? null : servingConfig.geoGroupId;
    }

    public final int getSegmentId() {
        return servingConfig == null ? -1 : servingConfig.segmentId;
    }

    public final int getProfile() {
        // getProfile and getGroupId both return the segment id.
        return getSegmentId();
    }

    public final int getGroupId() {
        return getSegmentId();
    }

    public final double getLatitude() {
        return servingConfig == null ? 1.0 : servingConfig.latitude;
    }

    public final List<String> getTagList() {
        // getTagList and getUserState return the held list itself, not a copy.
        return audienceTags;
    }

    public final List<String> getUserState() {
        return audienceTags;
    }

    public final List<String> getAppTags() {
        return tagSetting == null ? new ArrayList<String>() : tagSetting.appTags;
    }

    public final List<String> getBlockedTags() {
        return tagSetting == null ? new ArrayList<String>() : tagSetting.blockedTags;
    }

    /**
     * When the current app session started, on the server clock.
     */
    public static final class SessionClock {
        /**
         * Written by onEvent; 0 until the first SESSION_START.
         */
        long startTime;

        public final long getStartTime() {
            return startTime;
        }
    }

    /**
     * Campaign ids currently active for this app.
     */
    public static final class ActiveState {
        public final HashSet<String> activeIds = new HashSet<String>();
    }

    /**
     * Keeps counters in the repository's preferences.
     */
    public final class Persistence {
        /**
         * Writes "counter_" plus the key to the outer repository's preferences, where the
         * constructor loads it on the next start.
         */
        public final void save(String key, long value) {
            prefs.edit().putLong("counter_" + key, value).apply();
        }
    }
}
