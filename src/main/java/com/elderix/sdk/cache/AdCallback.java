/*
 * Receives the result of fetchAdAsync: a loaded ad or an error code.
 */
package com.elderix.sdk.cache;

import com.elderix.sdk.model.Ad2;

public interface AdCallback {
	public void onComplete(Ad2 ad2);
	public void onError(int errorCode);
}
