package com.elderix.sdk.ad.format;

import android.view.View;

/**
 * Watch again: the replay UI goes and the finished video plays from the start.
 */
final class ReplayClickListener implements View.OnClickListener {
    final NativeVideoPlayer player;

    ReplayClickListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        this.player.hideReplayOverlay();
        this.player.completed = false;
        this.player.stoppedByUser = false;
        this.player.isPlaying = true;
        this.player.playVideo();
    }
}
