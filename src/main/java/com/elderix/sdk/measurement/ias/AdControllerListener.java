/*
 * Forwards the first attach of the ad view to the AdEventListener of the given VisibilityTracker.
 * It reads that field at call time, so a listener assigned after construction is still used; with
 * no listener it only logs, and only when server debug is on.
 */
package com.elderix.sdk.measurement.ias;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.ui.FirstAttachListener;
import com.elderix.sdk.util.Logger2;

public final class AdControllerListener implements FirstAttachListener {

    final VisibilityTracker tracker;

    public AdControllerListener(final VisibilityTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public final void onFirstAttach() {
        if (this.tracker.adListener != null) {
            this.tracker.adListener.onViewAttached();
        } else if (ServerConfig.debugEnabled) {
            Logger2.debug(this.toString() + " mADViewListener is null");
        }
    }
}
