/*
 * Single query reporting whether the implementer is ready.
 */
package com.elderix.sdk.context;

public interface Readiness {
  boolean isReady();
}
