package com.elderix.sdk.model;

import org.json.JSONObject;

/**
 * One label of a LabelMap: its settings as served, kept with the config version they came in.
 */
public final class Label {
    private final JSONObject settings;
    private final int version;

    private Label(JSONObject settings, int version) {
        this.settings = settings;
        this.version = version;
    }

    /**
     * Null for null settings.
     */
    public static Label fromJson(JSONObject json, int version) {
        return json == null ? null : new Label(json, version);
    }

    public static JSONObject toJson(Label label) {
        return label.settings;
    }
}
