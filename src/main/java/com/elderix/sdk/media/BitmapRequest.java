/*
 * Identity and callbacks of one bitmap load handled by BitmapCache and BitmapLoader.
 */
package com.elderix.sdk.media;

import android.graphics.Bitmap;

public interface BitmapRequest {
    String getKey();

    String getPath();

    void onBitmapLoaded(Bitmap bitmap);

    void onFileMissing(String fileName);

    void onPending();
}
