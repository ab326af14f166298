package com.elderix.sdk.context;

import com.elderix.sdk.model.Ad2;

/**
 * Result of one preload: the built ad, or the error code that stopped it.
 */
public interface AdLoadListener {
  void onAdLoaded(Ad2 ad);

  void onAdFailed(int errorCode);
}
