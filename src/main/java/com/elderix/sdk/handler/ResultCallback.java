/*
 * Receives an action's result and a follow-up function name, which may be null.
 */
package com.elderix.sdk.handler;

import org.json.JSONObject;

public interface ResultCallback {
	void onResult(String callback, JSONObject result);
}
