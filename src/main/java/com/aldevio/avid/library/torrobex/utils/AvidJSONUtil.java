package com.aldevio.avid.library.torrobex.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for the view state objects sessions publish.
 */
public final class AvidJSONUtil {

    private AvidJSONUtil() { }

    public static boolean equalStates(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.toString().equals(second.toString());
    }

    /** The state under "tree" with the time it was taken. */
    public static JSONObject getTreeJSONObject(JSONObject state, double timestamp) {
        JSONObject tree = new JSONObject();
        try {
            tree.put("timestamp", timestamp);
            tree.put("tree", state);
        } catch (JSONException e) {
            // only a non-finite timestamp fails; the state is kept without it
        }
        return tree;
    }
}
