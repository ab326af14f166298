/*
 * Receives viewable and started notifications, each carrying a token string.
 */
package com.elderix.sdk.measurement.ias;

public interface TrackerListener {
  void onViewable(String token);

  void onStarted(String token);
}
