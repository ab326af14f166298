/*
 * Builds a frequency-cap configuration from JSON: per-label cap tables, a maxImpressions value and
 * a minCtr threshold. fromJson is the only way to create one, and it never returns null. A null
 * input, or a parse failure, still yields a config that holds whatever was read before the
 * failure. getCaps and getLabelNames then read the label table built during parsing.
 */
package com.elderix.sdk.model;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.elderix.sdk.cache.filter.CacheEntry;

public final class FreqCapConfig {
    /**
     * Both defaults are replaced in the constructor; fromJson passes -1 and 0.0 when the keys are
     * absent.
     */
    public int maxImpressions = -1;
    public double minCtr = 0.0;
    private Map<String, Map<Integer, CacheEntry>> labelCaps = null;

    private FreqCapConfig(final int maxImpressions, final double minCtr, final Map<String, Map<Integer, CacheEntry>> labelCaps) {
        this.maxImpressions = maxImpressions;
        this.minCtr = minCtr;
        this.labelCaps = labelCaps;
    }

    @SuppressLint("UseSparseArrays")
    public static FreqCapConfig fromJson(final JSONObject freqCapJson) {
        // Filled in place during parsing, so labels completed before an exception survive into the
        // fallback config built in the catch block.
        final Map<String, Map<Integer, CacheEntry>> labelCaps = new HashMap<String, Map<Integer, CacheEntry>>();
        int maxImpressions = -1;
        double minCtr = 0.0;
        try {
            if (freqCapJson == null) {
                return new FreqCapConfig(maxImpressions, minCtr, labelCaps);
            }
            if (freqCapJson.has("labels")) {
                final JSONArray labels = freqCapJson.getJSONArray("labels");
                for (int i = 0; i < labels.length(); i++) {
                    final JSONObject label = labels.getJSONObject(i);
                    final String name = label.optString("name");
                    // Labels with an empty or missing name are skipped entirely, including their
                    // freq_caps.
                    if (!name.equals("")) {
                        final JSONArray freqCaps = label.getJSONArray("freq_caps");
                        final Map<Integer, CacheEntry> caps = new HashMap<Integer, CacheEntry>(freqCaps.length());
                        for (int j = 0; j < freqCaps.length(); j++) {
                            final JSONArray freqCap = freqCaps.getJSONArray(j);
                            // Each cap is a two-element array whose first element is both the map
                            // key and CacheEntry's first number, so a repeated first element keeps
                            // only the later entry. Example: [[1,3],[1,5]] leaves a single entry
                            // keyed 1, built from 1 and 5.
                            final CacheEntry cacheEntry = new CacheEntry(name, freqCap.getInt(0), freqCap.getInt(1));
                            caps.put(freqCap.getInt(0), cacheEntry);
                        }
                        // Stored only after every cap parses, so a label whose caps fail partway
                        // is dropped; a repeated label name replaces the earlier one.
                        labelCaps.put(name, caps);
                    }
                }
            }
            if (freqCapJson.has("max_impressions")) {
                maxImpressions = freqCapJson.getInt("max_impressions");
            }
            if (freqCapJson.has("min_ctr")) {
                minCtr = freqCapJson.getDouble("min_ctr");
            }
            final FreqCapConfig freqCapConfig = new FreqCapConfig(maxImpressions, minCtr, labelCaps);
            return freqCapConfig;
        }
        catch (Exception e) {
            // Labels are parsed first, so a failure there leaves maxImpressions and minCtr at
            // their defaults, while a later failure keeps any value already read.
            final FreqCapConfig freqCapConfig2 = new FreqCapConfig(maxImpressions, minCtr, labelCaps);
            return freqCapConfig2;
        }
    }

    public final Map<Integer, CacheEntry> getCaps(final String labelName) {
        // Null and empty names both look up the empty-string key; an unknown label yields null.
        if (labelName == null || labelName.isEmpty()) {
            return this.labelCaps.get("");
        }
        return this.labelCaps.get(labelName);
    }

    public final Set<String> getLabelNames() {
        // Returns the HashMap's live key view, so removing a name through it also drops that
        // label's caps.
        return this.labelCaps.keySet();
    }
}
