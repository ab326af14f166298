/*
 * Reports the end of an image load to the MainActivity it was built with, through the static
 * setImageLoaded helper.
 */
package mobi.quarador.music.standard;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Both callbacks set the image-loaded flag, so a failed load counts as loaded too.
 */
final class EmojiLoadingListener extends SimpleImageLoadingListener {
    /**
     * The loader holds this listener, and the listener holds this activity, for as long as the
     * load is pending.
     */
    final MainActivity activity;

    EmojiLoadingListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String s, View v, Bitmap loadedImage) {
        // The base listener runs first, and the flag is set only after it returns.
        super.onLoadingComplete(s, v, loadedImage);
        MainActivity.setImageLoaded(activity, true);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Same order as on success, so a failed load ends in the same state.
        super.onLoadingFailed(imageUri, view, failReason);
        MainActivity.setImageLoaded(activity, true);
    }
}
