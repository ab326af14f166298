package mobi.quarador.music.standard;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoManager;

/**
 * Load listener for the video thumbnail. Only the success callback does anything.
 */
final class FanFeedThumbnailListener extends SimpleImageLoadingListener {
    final FanFeedSingleActivity activity;

    FanFeedThumbnailListener(FanFeedSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ImageView imageView = (ImageView) view;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Landscape thumbnails get a 200 dp height. Square or portrait ones use imageHeight, e.g.
        // 1280x720 gives 200 dp and 720x1280 gives imageHeight.
        if (width > height) {
            layoutParams.height = SysApplication.getInstance().dpToPx(200);
        } else {
            layoutParams.height = SysApplication.getInstance().imageHeight;
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof View) {
                View blurView = ((View) parent).findViewById(R.id.blur_video);
                if (blurView != null) {
                    // The sibling blur_video view shares the very same LayoutParams object as the
                    // thumbnail.
                    blurView.setLayoutParams(layoutParams);
                }
            }
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        VideoManager vManager = VideoManager.getInstance();
        if (vManager != null) {
            AutoplayVideoView videoView = vManager.view;
            if (videoView != null) {
                // Hands the thumbnail, progress bar and frame to the current video view.
                videoView.setLoadingVisibility(true, imageView, activity.pbVideo, activity.flVideo);
            }
        }
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {}

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason reason) {}
}
