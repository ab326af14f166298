/*
 * Callback with a single no-argument method, onTrigger, that returns nothing.
 */
package com.elderix.sdk.measurement.ias;

public interface ActionListener {
  void onTrigger();
}
