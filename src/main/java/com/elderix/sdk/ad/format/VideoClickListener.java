package com.elderix.sdk.ad.format;

import android.view.View;

/**
 * A click on the video itself goes to the player's click handling.
 */
final class VideoClickListener implements View.OnClickListener {
    final NativeVideoPlayer player;

    VideoClickListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        this.player.handleClick(v);
    }
}
