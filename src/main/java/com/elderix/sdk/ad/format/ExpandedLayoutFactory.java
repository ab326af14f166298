package com.elderix.sdk.ad.format;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elderix.sdk.config2.LayoutSize;
import com.elderix.sdk.measurement.ias.Size;
import com.elderix.sdk.measurement.ias.VideoLayoutFactory;
import com.elderix.sdk.model.asset.AdField;
import com.nineoldandroids.view.ViewHelper;

/**
 * Builds the expanded (full-screen) layer the zoom animation moves: its own texture view, whose
 * surface is the player's expanded surface, the expanded cover and replay views and a full-screen
 * set of controls. It starts over the in-feed video at the given screen position, transparent.
 */
final class ExpandedLayoutFactory implements VideoLayoutFactory, TextureView.SurfaceTextureListener {
    final NativeVideoPlayer player;

    ExpandedLayoutFactory(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final RelativeLayout createLayout(ViewGroup viewGroup, TextureView textureView, Size size) {
        RelativeLayout container = new RelativeLayout(this.player.context);
        TextureView expandedView = new TextureView(this.player.context);
        // The full-screen controls are anchored to id 201.
        expandedView.setId(201);
        expandedView.setSurfaceTextureListener(this);
        container.addView(expandedView, new RelativeLayout.LayoutParams(-1, -1));
        this.player.pauseCoverImage = new ImageView(this.player.context);
        this.player.pauseCoverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.player.pauseCoverImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.player.loadImageAsset(AdField.COVER, this.player.pauseCoverImage);
        this.player.sideReplayOverlay = new ImageView(this.player.context);
        this.player.sideReplayOverlay.setBackgroundColor(-16777216);
        this.player.sideReplayOverlay.getBackground().setAlpha(128);
        this.player.sideReplayOverlay.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.player.sideReplayImage = new ImageView(this.player.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.player.deviceInfo.getSize(LayoutSize.WATCH_AGAIN_WIDTH), this.player.deviceInfo.getSize(LayoutSize.WATCH_AGAIN_HEIGHT));
        params.addRule(13);
        this.player.sideReplayImage.setLayoutParams(params);
        this.player.sideReplayImage.setBackgroundDrawable(this.player.drawableLoader.getDrawable("btn_watch_again.png"));
        this.player.sideReplayImage.setOnClickListener(new ReplayClickListener(this.player));
        for (View view : new View[]{this.player.pauseCoverImage, this.player.sideReplayOverlay, this.player.sideReplayImage}) {
            view.setVisibility(8);
            container.addView(view);
        }
        NativeVideoPlayer.access$5700(this.player, container);
        viewGroup.addView(container, new ViewGroup.LayoutParams(textureView.getWidth(), textureView.getHeight()));
        ViewHelper.setX(container, size.width);
        ViewHelper.setY(container, size.height);
        ViewHelper.setAlpha(container, 0.0f);
        return container;
    }

    @Override
    public final boolean isReady() {
        return !this.player.released;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        this.player.surface = new Surface(texture);
        if (this.player.isPlaying && this.player.isFinished()) {
            this.player.playVideo();
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (this.player.adManager != null) {
            this.player.adManager.releaseSurface(this.player.surface);
        }
        this.player.surface = null;
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
