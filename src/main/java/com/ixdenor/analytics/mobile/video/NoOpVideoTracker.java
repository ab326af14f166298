/*
 * Implements NativeVideoTracker with only an empty package-private constructor.
 */
package com.ixdenor.analytics.mobile.video;

class NoOpVideoTracker implements NativeVideoTracker {

    NoOpVideoTracker() {
    }
}
