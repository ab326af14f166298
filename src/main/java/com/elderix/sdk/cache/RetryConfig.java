/*
 * Holds a retry count for ad fetches, two unless the caller changes it.
 */
package com.elderix.sdk.cache;

public final class RetryConfig {
    public int retryCount = 2;
}
