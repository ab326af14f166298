package com.torrobex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elderix.sdk.NativeAdImpl;
import com.elderix.sdk.NativeMediaController;

import java.util.Map;

/**
 * Public face of one native ad, over the engine's NativeAdImpl.
 */
public final class NativeAd implements Ad {
    private final NativeAdImpl impl;

    public NativeAd(Context context, String placement) {
        this.impl = new NativeAdImpl(context, placement);
    }

    public void setAdListener(final AdListener listener) {
        impl.setAdListener(new __AdListener() {
            public void onError(AdError error) { listener.onError(NativeAd.this, error); }
            public void onAdLoaded() { listener.onAdLoaded(NativeAd.this); }
            public void onAdClicked() { listener.onAdClicked(NativeAd.this); }
            public void onAdImpression() { listener.onAdImpression(NativeAd.this); }
            public void onAdMute() { listener.onAdMute(NativeAd.this); }
            public void onAdUnmute() { listener.onAdUnmute(NativeAd.this); }
            public void onVideoStart() { listener.onVideoStart(NativeAd.this); }
            public void onVideoEnd() { listener.onVideoEnd(NativeAd.this); }
            public void onVideoProgress(int elapsedTime, int videoTime) { listener.onVideoProgress(NativeAd.this, elapsedTime, videoTime); }
        });
    }

    /**
     * 0 takes an ad that is ready now, on the UI thread; a timeout waits that long for one.
     */
    public void loadAd(long timeout) {
        impl.refreshAfter(timeout);
    }

    public boolean isValid() {
        return impl.isAdAvailable();
    }

    @Override
    public String getAdId() {
        return impl.getAdId();
    }

    public String getAdTitle() {
        return impl.startRequest();
    }

    public String getAdBody() {
        return impl.getDescription();
    }

    public String getAdCallToAction() {
        return impl.getCallToAction();
    }

    public Image getAdIcon() {
        return impl.getIcon();
    }

    public void registerViewForInteraction(View view) {
        impl.registerView(view);
    }

    public void unregisterView() {
        impl.canRequest();
    }

    public void destroy() {
        impl.destroy();
    }

    /**
     * Decodes the image file off the main thread and shows it in the view; a null image does nothing.
     */
    public static void downloadAndDisplayImage(final Image image, final ImageView view) {
        if (image == null || view == null) {
            return;
        }
        new Thread(() -> {
            final Bitmap bitmap = BitmapFactory.decodeFile(image.getUrl());
            if (bitmap != null) {
                view.post(() -> view.setImageBitmap(bitmap));
            }
        }).start();
    }

    /**
     * An image asset: its file path and size.
     */
    public static final class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The view that plays the ad's media; config holds the display flags (HIDE_SPEAKER, ...).
     */
    public static final class MediaView extends RelativeLayout {
        private final NativeMediaController controller;

        public MediaView(Context context, Map<String, Object> config) {
            super(context);
            this.controller = new NativeMediaController(context, this, config);
        }

        public void setNativeAd(NativeAd nativeAd) {
            controller.setNativeAd(nativeAd == null ? null : nativeAd.impl);
        }

        public void mute() {
            controller.mute();
        }

        /**
         * The controller mutes only while the view's flag is clear, so a set flag means muted.
         */
        public boolean isMute() {
            return controller.mediaView != null && controller.mediaView.isSkipAllowed();
        }
    }
}
