/*
 * Receives a loaded ad together with an accompanying SdkEvent.
 */
package com.elderix.sdk.context;

import com.elderix.sdk.cache.SdkEvent;
import com.elderix.sdk.model.Ad2;

public interface AdLoadListener2 {
  void onAdLoaded(Ad2 ad, SdkEvent event);
}
