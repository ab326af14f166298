/*
 * Extends AnalyticsManager so that callbacks passed in are dropped and the getters return fixed
 * values: OFF, false and 200; getInstance falls back to it when building the real manager throws.
 */
package com.ixdenor.analytics.mobile.video;

class NoOpStatusManager extends AnalyticsManager {

    @Override
    public final void runWhenEnabled(OnEnabledCallback outcomeCallback) {
    }

    @Override
    public final TrackingStatus getStatus() {
        return TrackingStatus.OFF;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getResponseCode() {
        return 200;
    }
}
