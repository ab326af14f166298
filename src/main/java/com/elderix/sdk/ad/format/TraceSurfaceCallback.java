package com.elderix.sdk.ad.format;

import android.view.SurfaceHolder;

/**
 * Trace mode draws on a SurfaceView: its surface becomes the player's surface while it exists.
 */
final class TraceSurfaceCallback implements SurfaceHolder.Callback {
    final NativeVideoPlayer player;

    TraceSurfaceCallback(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.player.surface = holder.getSurface();
        // A play request made before the surface existed starts now.
        if (this.player.isPlaying || this.player.pendingStart) {
            this.player.playVideo();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (this.player.adManager != null) {
            this.player.adManager.releaseSurface(this.player.surface);
        }
    }
}
