/*
 * Runs one status fetch on a thread of its own: a StatusFetchTask is posted after the given delay,
 * and that task quits this looper when it finishes, which ends the thread.
 */
package com.ixdenor.analytics.mobile.video;

import android.os.Handler;
import android.os.Looper;

class StatusFetchThread extends Thread {

    final AnalyticsManager owner;
    private final long interval;

    StatusFetchThread(AnalyticsManager superStarPager, long interval) {
        super();
        this.owner = superStarPager;
        this.interval = interval;
    }

    @Override
    public void run() {
        // Looper.prepare must come before new Handler(), which binds to this thread's looper.
        Looper.prepare();
        Handler handler = new Handler();
        StatusListener listener = new FetchResultCallback(this);
        StatusFetchTask requestTask = new StatusFetchTask(owner, "IWOW", handler, listener);
        handler.postDelayed(requestTask, interval);
        Looper.loop();
    }

}
