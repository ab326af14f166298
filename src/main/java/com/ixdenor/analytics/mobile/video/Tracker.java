package com.ixdenor.analytics.mobile.video;

/**
 * A tracker of ad playback, as kept by {@link JSUpdateLooper}.
 */
interface Tracker {
}
