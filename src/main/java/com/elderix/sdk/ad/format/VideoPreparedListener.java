package com.elderix.sdk.ad.format;

import com.elderix.sdk.webplayer.Player;
import com.elderix.sdk.webplayer.PreparedListener;

/**
 * The shared player has started this ad's video.
 */
final class VideoPreparedListener implements PreparedListener {
    final NativeVideoPlayer player;

    VideoPreparedListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(Player mp) {
        // Reads the duration, so positions can be recorded against it.
        this.player.getStatus();
        this.player.onPlayStarted();
    }
}
