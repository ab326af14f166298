/*
 * Receives AssetLoader results: either all images loaded, or a file missing.
 */
package com.elderix.sdk.cache;

import com.elderix.sdk.model.Ad2;

interface GroupListener {
	public void onGroupReady(String placement, Ad2 ad);
	public void onAdReady(Ad2 ad);
}
