package com.elderix.sdk.context;

/**
 * Marker for the SDK's callback slot; EmptySdkCallback is the implementation SdkCore installs.
 */
public interface SdkCallback {
}
