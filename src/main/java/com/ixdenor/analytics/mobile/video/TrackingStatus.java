/*
 * Tracking state; AnalyticsManager starts at OFF until a fetched config sets it.
 */
package com.ixdenor.analytics.mobile.video;

enum TrackingStatus {
    OFF,
    ON
}
