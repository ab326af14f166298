package com.elderix.sdk.ad.format;

import com.elderix.sdk.measurement.ias.AnimationStartListener;

/**
 * When an expand or restore animation starts, playback moves to the surface of the new state, or
 * the cover of that state shows.
 */
final class ZoomStartListener implements AnimationStartListener {
    final NativeVideoPlayer player;

    ZoomStartListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onStart() {
        if (this.player.isPlaying) {
            this.player.playVideo();
        } else {
            this.player.showCoverImage();
        }
    }
}
