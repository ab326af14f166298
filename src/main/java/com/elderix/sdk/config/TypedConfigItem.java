/*
 * Builds a config item from JSON whose name and value come with a list of type strings.
 */
package com.elderix.sdk.config;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TypedConfigItem extends ConfigItem {
    protected String[] types = null;

    public final String[] getTypes() {
        return types;
    }

    public static TypedConfigItem parse(JSONObject json) {
        if(json == null) {
            return null;
        }

        try {
            TypedConfigItem typedItem = new TypedConfigItem();
            typedItem.name = json.getString("name");
            typedItem.value = json.getLong("value");

            // The item is returned only when types is present; without it, parse returns null even
            // if name and value parsed.
            if(json.has("types")) {
                JSONArray jsonArray = json.getJSONArray("types");
                // An empty types array gives a zero-length array, not null, and the item is still
                // returned.
                typedItem.types = (new String[jsonArray.length()]);
                for(int i = 0; i < jsonArray.length(); i++) {
                    typedItem.types[i] = (jsonArray.getString(i));
                }

                return typedItem;
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }
}
