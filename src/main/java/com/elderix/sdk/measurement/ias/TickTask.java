/*
 * Runnable bound to one PlaybackTimer. When run while pauseCount is zero, it reports the
 * milliseconds since startTime to the callback, then zeroes startTime.
 */
package com.elderix.sdk.measurement.ias;

final class TickTask implements Runnable {
    final PlaybackTimer timer;

    TickTask(PlaybackTimer playbackTimer) {
        this.timer = playbackTimer;
    }

    @Override
    public final void run() {
        if (this.timer.pauseCount == 0) {
            if (this.timer.callback != null) {
                this.timer.callback.onElapsed((int) (System.currentTimeMillis() - this.timer.startTime));
            }
            this.timer.startTime = 0;
        }
    }
}
