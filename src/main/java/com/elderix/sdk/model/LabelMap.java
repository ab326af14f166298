/*
 * Converts a name-to-Label map to and from JSON, one JSON key per label, handing each entry to
 * Label's own fromJson and toJson.
 */
package com.elderix.sdk.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class LabelMap {
    public Map<String, Label> labels;

    /**
     * Starts with an empty map, so labels is non-null right after construction.
     */
    public LabelMap() {
        this.labels = null;
        this.labels = new HashMap<String, Label>();
    }

    /**
     * Reading is all-or-nothing: any exception, such as a null object or a non-object value,
     * returns null instead of a partial map, while labels that Label.fromJson returns as null are
     * simply left out.
     */
    public static LabelMap fromJson(final JSONObject jsonLabelMap, final int version) {
        try {
            final LabelMap map = new LabelMap();
            final Iterator<String> iter = jsonLabelMap.keys();
            while (iter.hasNext()) {
                final String name = iter.next();
                final Label label = Label.fromJson(jsonLabelMap.getJSONObject(name), version);
                if (label != null) {
                    map.labels.put(name, label);
                }
            }
            return map;
        }
        catch (Exception e) {
            return null;
        }
    }

    public static JSONObject toJson(final LabelMap map) {
        if (map == null) {
            return null;
        }
        try {
            final JSONObject jsonLabelMap = new JSONObject();
            // Null labels, and labels whose JSON comes back null, are omitted rather than written;
            // an exception anywhere returns null.
            if (map.labels != null) {
                for (final String name : map.labels.keySet()) {
                    final Label label = map.labels.get(name);
                    if (label != null) {
                        final JSONObject jsonLabel = Label.toJson(label);
                        if (jsonLabel != null) {
                            jsonLabelMap.put(name, jsonLabel);
                        }
                    }
                }
            }
            return jsonLabelMap;
        }
        catch (Exception e) {
            return null;
        }
    }
}
