package com.elderix.sdk.ad.format;

import android.view.View;

/**
 * Shows or hides the overlay controls again whenever the video view's width changes.
 */
final class VideoLayoutChangeListener implements View.OnLayoutChangeListener {
    final NativeVideoPlayer player;

    VideoLayoutChangeListener(NativeVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft) {
            this.player.updateLayoutForWidth(right - left);
        }
    }
}
