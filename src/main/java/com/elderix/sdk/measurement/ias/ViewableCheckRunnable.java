/*
 * Notifies every impression listener with the current token, but only while the tracker is active
 * and VIEWABLE_IMPRESSION has not yet fired this round. shouldFireEvent records the event, so
 * later runs in the same round send nothing. A listener exception is logged and skips the
 * remaining listeners.
 */
package com.elderix.sdk.measurement.ias;

import com.elderix.sdk.tracking.EventType;
import com.elderix.sdk.util.Logger2;

final class ViewableCheckRunnable implements Runnable {

    final VisibilityTracker tracker;

    ViewableCheckRunnable(final VisibilityTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        try {
            if (this.tracker.shouldFireEvent(EventType.VIEWABLE_IMPRESSION)) {
                for (final TrackerListener trackerListener : this.tracker.impressionListeners) {
                    trackerListener.onViewable(this.tracker.token);
                }
            }
        }
        catch (Exception e) {
            Logger2.error(e);
        }
    }
}
