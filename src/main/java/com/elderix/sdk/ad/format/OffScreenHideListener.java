package com.elderix.sdk.ad.format;

import com.elderix.sdk.measurement.ias.TimeoutListener;

/**
 * Installed on the player's VisibilityTracker: an ad that stayed off screen stops its video.
 */
final class OffScreenHideListener implements TimeoutListener {
    final NativeVideoPlayer player;

    OffScreenHideListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onTimeout() {
        NativeVideoPlayer.access$14600(this.player);
    }
}
