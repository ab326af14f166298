/*
 * Self-rescheduling volume poll on the tracker's handler: each run pushes the device volume ratio
 * to every Trackable and posts itself again 500 ms later. A cleared timerScheduled flag,
 * deactivation or a null context stops the chain, because the run then clears the flag and
 * returns. An exception is logged and also clears the flag, so startVolumePolling can post it
 * again.
 */
package com.elderix.sdk.measurement.ias;

import com.elderix.sdk.util.DeviceUtils;
import com.elderix.sdk.util.Logger2;

final class VolumePollRunnable implements Runnable {

    final VisibilityTracker tracker;

    VolumePollRunnable(final VisibilityTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        try {
            if (this.tracker.context == null || !this.tracker.timerScheduled || !this.tracker.isActive) {
                this.tracker.timerScheduled = false;
                return;
            }
            final float volumeRatio = DeviceUtils.getVolumeRatio(this.tracker.context);
            final VisibilityTracker owner = this.tracker;
            final double v = volumeRatio;
            for (final Trackable trackable : owner.trackers) {
                trackable.updateVolume(v);
            }
            this.tracker.handler.postDelayed(this.tracker.volumePoller, 500L);
        }
        catch (Exception e) {
            Logger2.error(e);
            this.tracker.timerScheduled = false;
        }
    }
}
