package com.elderix.sdk.config;

import com.elderix.sdk.model.asset.AssetType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Background prefetch settings: whether it runs, how often, and how far ahead it predicts.
 */
public final class AdContext {
    public boolean enabled = true;
    public boolean disabled = false;
    public long intervalMillis = 3600000L;
    public boolean disablePredictivePrefetch = false;
    public long predictiveWindow = 0L;
    public long decisionTimeout = 3000L;
    /** Asset types that may be prefetched on Wi-Fi and on mobile data; all unless configured. */
    public List<AssetType> wifiAssetTypes = new ArrayList<AssetType>(Arrays.asList(AssetType.values()));
    public List<AssetType> mobileAssetTypes = new ArrayList<AssetType>(Arrays.asList(AssetType.values()));

    /**
     * Missing keys keep the defaults; null JSON gives the defaults.
     */
    public static AdContext fromJson(JSONObject json) {
        AdContext context = new AdContext();
        if (json != null) {
            context.enabled = json.optBoolean("enabled", true);
            context.disabled = !context.enabled;
            context.intervalMillis = json.optLong("interval", context.intervalMillis);
            context.disablePredictivePrefetch = json.optBoolean("disable_predictive_prefetch", false);
            context.predictiveWindow = json.optLong("predictive_window", 0L);
            context.decisionTimeout = json.optLong("decision_timeout", context.decisionTimeout);
            readTypes(json.optJSONArray("wifi_asset_types"), context.wifiAssetTypes);
            readTypes(json.optJSONArray("mobile_asset_types"), context.mobileAssetTypes);
        }
        return context;
    }

    private static void readTypes(JSONArray types, List<AssetType> into) {
        if (types != null) {
            into.clear();
            for (int i = 0; i < types.length(); i++) {
                into.add(AssetType.parse(types.optString(i)));
            }
        }
    }
}
