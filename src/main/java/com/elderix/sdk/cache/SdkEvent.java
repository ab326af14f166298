/*
 * Lists two SDK events: profile ready and network change.
 */
package com.elderix.sdk.cache;

public enum SdkEvent {
  PROFILE_READY,
  NETWORK_CHANGE,
}
