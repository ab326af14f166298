package com.elderix.sdk.cache;

import android.os.SystemClock;

/**
 * Local flow control of ad requests: once maxRequests requests were made within one window of
 * windowMs, further requests are deferred until the window rolls over.
 */
public final class FlowControl {
    public int maxRequests = 5;
    public long windowMs = 1000L;
    private long windowStart = 0L;
    private int count = 0;

    public final synchronized boolean shouldDelay() {
        roll(SystemClock.elapsedRealtime());
        return this.count >= this.maxRequests;
    }

    /**
     * Counts one request in the current window.
     */
    public final synchronized void tick() {
        roll(SystemClock.elapsedRealtime());
        this.count++;
    }

    private void roll(long now) {
        if (now - this.windowStart >= this.windowMs) {
            this.windowStart = now;
            this.count = 0;
        }
    }
}
