/*
 * Receives the result of fetchVast: the ad JSON with the raw response text, or an error status
 * code.
 */
package com.elderix.sdk.vast;

import org.json.JSONObject;

public interface VastCallback {
    void onSuccess(JSONObject vast, String payload);

    void onError(int statusCode);

}
