/*
 * Builds a config item from JSON that must carry both a name and a long value.
 */
package com.elderix.sdk.config;

import org.json.JSONObject;

public final class ValueConfigItem extends ConfigItem {

    public static ValueConfigItem parse(JSONObject json) {
        if(json == null) {
            return null;
        }

        try {
            ValueConfigItem configItem = new ValueConfigItem();
            // A missing name, or a missing or non-numeric value, makes parse return null instead
            // of a partly filled item.
            configItem.name = json.getString("name");
            configItem.value = json.getLong("value");
            return configItem;
        } catch (Exception e) {
            return null;
        }
    }
}
