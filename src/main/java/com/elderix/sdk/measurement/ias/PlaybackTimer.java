/*
 * Holds the shared state of a playback timer: the handler, start time, pause count and callback,
 * which its TickTask reads and updates when run.
 */
package com.elderix.sdk.measurement.ias;

import android.os.Handler;

public final class PlaybackTimer {
    public Handler handler = null;
    public int pauseCount = 0;
    public long startTime = 0;
    public TimerCallback callback = null;
    public Runnable tickTask = new TickTask(this);

    public PlaybackTimer(Handler handler, TimerCallback timerCallback) {
        this.handler = handler;
        this.callback = timerCallback;
    }
}
