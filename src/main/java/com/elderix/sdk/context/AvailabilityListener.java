/*
 * Notified when an ad's availability changes between available and unavailable.
 */
package com.elderix.sdk.context;

import com.elderix.sdk.model.Ad2;

public interface AvailabilityListener {
  void onAvailabilityChanged(Ad2 ad, boolean available);
}
