/*
 * Parses one rule value from JSON: an AdBreakType named by "type" in any case, plus an integer
 * value.
 */
package com.elderix.sdk.config;

import org.json.JSONObject;

import com.elderix.sdk.model.AdBreakType;

public final class AdRuleValue {
    public AdBreakType type = null;

    public int value = -1;

    public static AdRuleValue parse(JSONObject json) {
        if(json == null) {
            return null;
        }

        AdRuleValue adRuleValue = new AdRuleValue();

        try {
            // A missing type, or a name with no matching constant, throws and returns null.
            adRuleValue.type = AdBreakType.valueOf(json.getString("type").toUpperCase());
            // optInt gives 0 when value is missing, replacing the field's default of -1.
            adRuleValue.value = json.optInt("value");
        } catch(Exception e) {
            return null;
        }
        return adRuleValue;
    }
}
