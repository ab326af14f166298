/*
 * Ties the texture view's surface lifecycle to NativeVideoPlayer. Creation gives the player a
 * Surface and may start a play request that was waiting for it. Destruction detaches the Surface
 * from the shared player before releasing it.
 */
package com.elderix.sdk.ad.format;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * The in-feed texture view's surface is the draw surface; once it exists the zoom animator is made
 * and a pending play request starts.
 */
final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final NativeVideoPlayer player;

    VideoSurfaceListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A released player gets no new surface, so nothing is drawn or started after release.
        if (this.player.released) {
            return;
        }
        this.player.drawSurface = new Surface(texture);
        this.player.hasSurface = true;
        if (this.player.zoomAnimator == null) {
            NativeVideoPlayer.access$14900(this.player);
        }
        if (this.player.isPlaying || this.player.pendingStart) {
            this.player.playVideo();
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Detaching from the shared player comes before release, so the player never keeps drawing
        // on a released surface.
        if (this.player.adManager != null) {
            this.player.adManager.releaseSurface(this.player.drawSurface);
        }
        if (this.player.drawSurface != null) {
            this.player.drawSurface.release();
            this.player.drawSurface = null;
        }
        this.player.hasSurface = false;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
