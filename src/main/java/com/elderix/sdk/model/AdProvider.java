package com.elderix.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Audience targeting of an ad or ad source: groups of tags, any one of which may match.
 */
public final class AdProvider {
    public TagGroup[] tagGroups = new TagGroup[0];

    /**
     * Reads "groups", an array of tag arrays; null or missing JSON gives no groups.
     */
    public static AdProvider fromJson(JSONObject json) {
        AdProvider provider = new AdProvider();
        JSONArray groups = json == null ? null : json.optJSONArray("groups");
        if (groups != null) {
            provider.tagGroups = new TagGroup[groups.length()];
            for (int i = 0; i < groups.length(); i++) {
                TagGroup group = new TagGroup();
                JSONArray tags = groups.optJSONArray(i);
                for (int j = 0; tags != null && j < tags.length(); j++) {
                    group.add(tags.optString(j));
                }
                provider.tagGroups[i] = group;
            }
        }
        return provider;
    }
}
