/*
 * Reads the app's tag setting JSON into two string lists: its own tags from "tags" and the blocked
 * ones from "blocked_tags".
 */
package com.elderix.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag setting of the app: its own tags, and the tags whose ads it blocks.
 */
public final class TagSetting {
    public final List<String> appTags = new ArrayList<String>();
    public final List<String> blockedTags = new ArrayList<String>();

    /**
     * json must not be null. A missing array leaves its list empty.
     */
    public static TagSetting fromJson(JSONObject json) {
        TagSetting setting = new TagSetting();
        read(json.optJSONArray("tags"), setting.appTags);
        read(json.optJSONArray("blocked_tags"), setting.blockedTags);
        return setting;
    }

    /**
     * Appends the entries in array order and keeps duplicates. A null array adds nothing.
     */
    private static void read(JSONArray values, List<String> into) {
        for (int i = 0; values != null && i < values.length(); i++) {
            into.add(values.optString(i));
        }
    }
}
