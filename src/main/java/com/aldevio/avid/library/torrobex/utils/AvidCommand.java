/*
 * Formats session commands as call-like strings; publishVideoEvent("AdVolumeChange", 40) yields
 * publishVideoEvent("AdVolumeChange", 40) with the type JSON-quoted.
 */
package com.aldevio.avid.library.torrobex.utils;

import org.json.JSONObject;

/**
 * Builds the commands a session publishes.
 */
public final class AvidCommand {

    private AvidCommand() { }

    public static String setNativeViewState(String state) {
        return "setNativeViewState(" + state + ")";
    }

    public static String publishVideoEvent(String type, Object value) {
        return "publishVideoEvent(" + JSONObject.quote(type) + (value == null ? "" : ", " + value) + ")";
    }
}
