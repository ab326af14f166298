package com.elderix.sdk.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-group display settings of the serving config, such as how long an ad of a given type stays
 * up before it is dismissed.
 */
public final class ServingConfig {
    public final Map<String, TypedConfigItem> typedConfigs = new HashMap<String, TypedConfigItem>();

    /**
     * Reads "dismiss_times", an array of typed items keyed by group name.
     */
    public static ServingConfig fromJson(JSONObject json) {
        ServingConfig config = new ServingConfig();
        JSONArray items = json == null ? null : json.optJSONArray("dismiss_times");
        for (int i = 0; items != null && i < items.length(); i++) {
            TypedConfigItem item = TypedConfigItem.parse(items.optJSONObject(i));
            if (item != null) {
                config.typedConfigs.put(item.getName(), item);
            }
        }
        return config;
    }
}
