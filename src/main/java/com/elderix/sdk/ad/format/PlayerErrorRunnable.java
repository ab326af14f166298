package com.elderix.sdk.ad.format;

/**
 * After a playback error the video counts as stopped and the cover shows again.
 */
final class PlayerErrorRunnable implements Runnable {
    final NativeVideoPlayer player;

    PlayerErrorRunnable(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.isPlaying = false;
        this.player.onPlayStopped();
        this.player.showCoverImage();
    }
}
