/*
 * Receives a parsed JSON response, or an HTTP status or -1 on failure.
 */
package com.elderix.sdk.download2;

import org.json.JSONObject;

public interface JsonCallback {
    void onSuccess(JSONObject result);
    void onFailure(int error);
}
