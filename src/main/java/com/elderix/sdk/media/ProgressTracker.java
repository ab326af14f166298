/*
 * TickListener that forwards playback time to an AdEventListener as progress. Reports are
 * throttled to one per second and sent only while time is at or below triggerMs. Completion is
 * passed through unchanged.
 */
package com.elderix.sdk.media;

import com.elderix.sdk.ui.ad.AdEventListener;
import com.elderix.sdk.ui.ad.TickListener;

public final class ProgressTracker implements TickListener {
    public AdEventListener callback = null;
    public int triggerMs = 0;
    /**
     * Second of the last tick seen. The value -1 means none, so the first tick is never throttled.
     */
    private int lastSecond = -1;

    public ProgressTracker(int ms, AdEventListener callback) {
        this.triggerMs = ms;
        this.callback = callback;
    }

    @Override
    public final void tick(int currentTime) {
        if (this.callback != null) {
            // Report at most once per second of playback
            int second = currentTime / 1000;
            if (this.lastSecond != second) {
                this.lastSecond = second;
                // lastSecond is updated even when this check fails. With triggerMs 5000, ticks at
                // 0, 1000 and so on through 5000 report, and 6000 does not.
                if (this.triggerMs >= currentTime) {
                    this.callback.onPlaybackProgress(this.triggerMs, currentTime);
                }
            }
        }
    }

    @Override
    public final void reset() {
        // Lets the next tick report even within the same second.
        this.lastSecond = -1;
    }

    public final void notifyCompleted() {
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
