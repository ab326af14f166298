/*
 * Pairs a preference key with a value, both mapped by Gson under their field names. The value is
 * typed Object, so it holds whatever the caller sets, such as the Integer 1 or 0 the tutorial
 * listeners send. A number read back from JSON arrives in Gson's default form for Object, a Double
 * such as 1.0.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

/**
 * One per-app profile preference of the member, e.g. FEED_TUTORIAL_COUNT.
 */
public class MemberAppProfilePreference {
    @SerializedName("preferenceKey")
    private String preferenceKey = null;

    @SerializedName("preferenceValue")
    private Object preferenceValue = null;

    public String getPreferenceKey() {
        return preferenceKey;
    }

    public void setPreferenceKey(String preferenceKey) {
        this.preferenceKey = preferenceKey;
    }

    public Object getPreferenceValue() {
        return preferenceValue;
    }

    public void setPreferenceValue(Object preferenceValue) {
        this.preferenceValue = preferenceValue;
    }
}
