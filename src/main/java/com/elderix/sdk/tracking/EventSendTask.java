/*
 * Runs on the executor: clears the scheduled flag, sends stored events unless paused, and asks for
 * another flush when more remain and density is 1.
 */
package com.elderix.sdk.tracking;

import com.elderix.sdk.util.Logger2;

import java.util.Map;

final class EventSendTask implements Runnable {
    final EventTracker tracker;

    EventSendTask(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        boolean hasMore = false;
        try {
            // Cleared first so that events written during this send can schedule a new flush.
            tracker.scheduled = false;
            if (!tracker.paused) {
                // Extra params are fetched once and kept; a null result is fetched again on the
                // next run.
                if (tracker.cachedParams == null) {
                    tracker.cachedParams = tracker.config.getExtraParams();
                    ResponseStore responseStore = tracker.store;
                    Map<String, String> params = tracker.cachedParams;
                    if (params != null) {
                        responseStore.params.set(params);
                    }
                }
                hasMore = tracker.store.flush();
            }
        } catch (Exception ex) {
            Logger2.logError(ex);
        }

        // A separate try, so a failed flush still reaches the reschedule check with hasMore left
        // false.
        try {
            if (tracker.config.getDensity() == 1 && hasMore) {
                tracker.scheduleFlush();
            }
        } catch (Exception ex) {
            Logger2.logError(ex);
        }
    }
}
