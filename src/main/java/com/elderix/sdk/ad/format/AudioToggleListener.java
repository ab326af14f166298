package com.elderix.sdk.ad.format;

import android.view.View;

/**
 * The speaker button (and, with auto volume control, the ad itself) turns the sound on or off.
 */
final class AudioToggleListener implements View.OnClickListener {
    final NativeVideoPlayer player;

    AudioToggleListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        if (this.player.audioEnabled) {
            this.player.onShowEnd();
        } else {
            this.player.onShowStart();
        }
    }
}
