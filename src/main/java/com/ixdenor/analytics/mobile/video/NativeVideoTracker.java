package com.ixdenor.analytics.mobile.video;

/**
 * Tracks a natively played video ad.
 */
public interface NativeVideoTracker {
}
