/*
 * Holds one queued callback with its enqueue time in milliseconds, so pruneQueue can drop it once
 * it is 60000 ms old.
 */
package com.ixdenor.analytics.mobile.video;

class PendingRequest {

    final AnalyticsManager owner;
    final Long timestamp;
    final OnEnabledCallback callback;

    PendingRequest(AnalyticsManager superStarPager, Long timestamp, OnEnabledCallback callback) {
        this.owner = superStarPager;
        this.timestamp = timestamp;
        this.callback = callback;
    }
}
