package com.elderix.sdk.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad break rules of the serving config, by placement name and by placement group name.
 */
public final class AdBreakCache {
    public final Map<String, AdConfigEntry> placementBreaks = new HashMap<String, AdConfigEntry>();
    public final Map<String, AdConfigEntry> groupBreaks = new HashMap<String, AdConfigEntry>();

    /**
     * Reads "placements" and "groups", arrays of entries each keyed by its "name"; entries that
     * AdConfigEntry rejects are skipped.
     */
    public static AdBreakCache fromJson(JSONObject json) {
        AdBreakCache cache = new AdBreakCache();
        if (json != null) {
            read(json.optJSONArray("placements"), cache.placementBreaks);
            read(json.optJSONArray("groups"), cache.groupBreaks);
        }
        return cache;
    }

    private static void read(JSONArray entries, Map<String, AdConfigEntry> into) {
        for (int i = 0; entries != null && i < entries.length(); i++) {
            AdConfigEntry entry = AdConfigEntry.parse(entries.optJSONObject(i));
            if (entry != null) {
                into.put(entry.name, entry);
            }
        }
    }
}
