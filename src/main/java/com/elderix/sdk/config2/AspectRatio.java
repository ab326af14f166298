/*
 * Four ratio buckets that AdSizer.computeRatio chooses from width over height.
 */
package com.elderix.sdk.config2;

public enum AspectRatio {
  RATIO_178,
  RATIO_167,
  RATIO_16,
  RATIO_15;

  private AspectRatio() {
  }
}
