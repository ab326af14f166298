package com.elderix.sdk.ad.format;

/**
 * Hides the ad, which stops its video.
 */
final class HideRunnable implements Runnable {
    final NativeVideoPlayer player;

    HideRunnable(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.hide();
    }
}
