/*
 * The tracker posts this after its off-screen delay. On the handler thread it logs in debug mode,
 * then calls handleOffScreenTimeout to end or restart the round.
 */
package com.elderix.sdk.measurement.ias;

import com.elderix.sdk.util.Logger2;

final class OffScreenTimeoutRunnable implements Runnable {

    final VisibilityTracker tracker;

    OffScreenTimeoutRunnable(final VisibilityTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        if (this.tracker.debugEnabled) {
            Logger2.debug(this.toString() + "mOffScreenTimer timeout");
        }
        this.tracker.handleOffScreenTimeout();
    }
}
