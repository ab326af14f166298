/*
 * Builds a config item from JSON that must carry both a name and a long value.
 */
package com.elderix.sdk.config;

import org.json.JSONObject;

public final class SimpleConfigItem extends ConfigItem {

    public static SimpleConfigItem parse(JSONObject json) {
        if(json == null) {
            return null;
        }

        try {
            SimpleConfigItem configItem = new SimpleConfigItem();
            // Any missing or wrongly typed field makes parse return null instead of a partly
            // filled item.
            configItem.name = json.getString("name");
            configItem.value = json.getLong("value");
            return configItem;
        } catch (Exception e) {
            return null;
        }
    }
}
