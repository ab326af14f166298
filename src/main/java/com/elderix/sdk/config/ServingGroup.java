/*
 * Parses a serving group name and its guard time from JSON.
 */
package com.elderix.sdk.config;

import org.json.JSONObject;

public final class ServingGroup {
    String group = null; // serving group
    long servingGuardTime = 15000; // Default serving guard time

    public static ServingGroup parse(JSONObject json) {
        if(json == null) {
            return null;
        }

        try {
            ServingGroup servingGroup = new ServingGroup();
            // Both fields are required. If either is missing or the guard time is not numeric,
            // parse returns null, so the 15000 default survives only in instances built directly.
            servingGroup.group = json.getString("group");
            servingGroup.servingGuardTime = json.getLong("serving_guard_time");
            return servingGroup;
        } catch (Exception e) {
            return null;
        }
    }
}
