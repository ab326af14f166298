package com.elderix.sdk.ad.format;

import com.elderix.sdk.webplayer.Player;
import com.elderix.sdk.webplayer.CompletionListener;

/**
 * End of the video: trackers hear of it, then it starts over with auto-repeat, or stops and shows
 * the replay UI.
 */
final class VideoCompletionListener implements CompletionListener {
    final NativeVideoPlayer player;

    VideoCompletionListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(Player mp) {
        if (this.player.adController != null) {
            this.player.adController.onComplete();
        }
        if (this.player.autoRepeat) {
            mp.restart();
            return;
        }
        this.player.completed = true;
        this.player.isPlaying = false;
        this.player.onPlayStopped();
    }
}
