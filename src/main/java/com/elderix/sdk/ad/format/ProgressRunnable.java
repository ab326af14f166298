package com.elderix.sdk.ad.format;

import com.elderix.sdk.ui.ad.TickListener;

/**
 * Posted when playback starts: feeds the player position to the tick listeners (controller,
 * progress tracker, countdown) every 200 ms while the video plays.
 */
final class ProgressRunnable implements Runnable {
    final NativeVideoPlayer player;

    ProgressRunnable(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        NativeVideoPlayer.access$14800(this.player);
        if (this.player.trackers != null) {
            for (TickListener tracker : this.player.trackers) {
                tracker.tick(this.player.playbackPosition);
            }
        }
        if (this.player.isPlaying && this.player.handler != null) {
            // One chain only, even when playback was started twice.
            this.player.handler.removeCallbacks(this);
            this.player.handler.postDelayed(this, 200L);
        }
    }
}
