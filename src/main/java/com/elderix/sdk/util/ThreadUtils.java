package com.elderix.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elderix.sdk.cache.SdkCore;
import com.elderix.sdk.media.BitmapCache;

/**
 * UI-thread helpers of the ad views.
 */
public final class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Sets the visibility of every given view; null views are skipped.
     */
    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Adds each view that has no parent yet to the layout.
     */
    public static void addViews(ViewGroup layout, View[] views) {
        for (View view : views) {
            if (view != null && view.getParent() == null) {
                layout.addView(view);
            }
        }
    }

    /**
     * Shows the image file in the view: from the SDK's memory cache under cacheKey when there,
     * else decoded on a worker thread, cached and posted through the handler.
     */
    public static void loadImage(Context context, final Handler handler, final String path, final ImageView imageView, final String cacheKey) {
        final BitmapCache cache = SdkCore.getInstance(context).bitmapCache;
        Bitmap cached = cache == null || cache.memoryCache == null ? null : cache.memoryCache.get(cacheKey);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        new Thread(() -> {
            final Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            if (cache != null && cache.memoryCache != null) {
                cache.memoryCache.put(cacheKey, bitmap);
            }
            handler.post(() -> imageView.setImageBitmap(bitmap));
        }).start();
    }
}
