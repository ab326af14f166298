package mobi.quarador.music.standard.mainView.viewHolder;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The single-view callback shows the holder's progress bar. The failure and bitmap callbacks both
 * hide it, so a failed load does not leave it showing.
 */
public final class BoostThumbnailListener extends SimpleImageLoadingListener {
    final BoostHolder holder;

    public BoostThumbnailListener(BoostHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        this.holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.holder.progressBar.setVisibility(View.GONE);
    }
}
