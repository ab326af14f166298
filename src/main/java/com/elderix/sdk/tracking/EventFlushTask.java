/*
 * Runs on the tracker's handler: folds pending ad request records into one event, then queues the
 * store send on the single-thread executor.
 */
package com.elderix.sdk.tracking;

import com.elderix.sdk.util.Logger2;

final class EventFlushTask implements Runnable {
    final EventTracker tracker;

    EventFlushTask(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        try {
            tracker.flushRecords();
            tracker.executor.execute(tracker.sendTask);
        } catch (Exception ex) {
            Logger2.logError(ex);
        }
    }
}
