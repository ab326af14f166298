package com.elderix.sdk.ad.format;

import android.view.Surface;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.asset.VideoAsset;

/**
 * Plays the ad's video through the shared player on the surface of the current state: the
 * expanded one when expanded (and the SurfaceView's in trace mode), else the in-feed one. Without
 * a surface yet, the start waits for it (pendingStart).
 */
final class PlayRunnable implements Runnable {
    final NativeVideoPlayer player;

    PlayRunnable(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        Surface target = (ServerConfig.traceEnabled || this.player.isFinished()) ? this.player.surface : this.player.drawSurface;
        // A player without a video view of its own (VPAID draws in its WebView) needs no surface.
        boolean needsSurface = ServerConfig.traceEnabled || this.player.videoView2 != null;
        if (this.player.adManager == null || (needsSurface && target == null)) {
            this.player.pendingStart = true;
            return;
        }
        this.player.pendingStart = false;
        // A key that already holds the player resumes without a new prepared callback.
        boolean resume = this.player.adManager.contains(this.player.adKey);
        VideoAsset video = (VideoAsset) this.player.adModel.getField(AdField.VIDEO);
        this.player.adManager.play(this.player.adKey, video != null ? this.player.buildCacheUrl(video) : null, target,
                this.player.stateListener, this.player.playerListener);
        if (this.player.adManager.player != null) {
            this.player.adManager.player.setEventFilter(this.player.playerEventListener);
        }
        this.player.adManager.setAudioEnabled(this.player.audioEnabled);
        if (resume) {
            this.player.onPlayStarted();
        }
    }
}
