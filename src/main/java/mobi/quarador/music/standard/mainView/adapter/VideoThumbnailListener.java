/*
 * Fresco controller listener for a video post's thumbnail that resizes the view once the final
 * image is known. Landscape images get a fixed 200 dp height. Square or portrait images get a
 * height equal to the screen width, and the sibling blur_video view, if present, takes the same
 * layout params. Failures go to the base class only.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;

final class VideoThumbnailListener extends BaseControllerListener {
    final NotzzListAdapter adapter;
    final NotzzListViewHolder holder;

    VideoThumbnailListener(NotzzListAdapter adapter, NotzzListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        ImageInfo imageInfoEx = ((ImageInfo) imageInfo);
        super.onFinalImageSet(id, imageInfoEx, animatable);

        if (imageInfoEx != null) {
            int width = imageInfoEx.getWidth();
            int height = imageInfoEx.getHeight();

            EscapeImageView imageView = this.holder.videoThumbnail;
            ViewGroup.LayoutParams param = imageView.getLayoutParams();

            // Only strictly wider images count as landscape; for example, a 640x640 image takes
            // the screen-width branch.
            if (width > height) {
                int i = 200;

                param.height = SysApplication.getInstance().dpToPx(i);
            } else {
                param.height = SysApplication.getInstance().screenWidth;

                ViewParent parent = imageView.getParent();

                if ((parent != null) && (parent instanceof View)) {
                    View blurView = ((View) parent).findViewById(R.id.blur_video);

                    // The blur view gets the very same LayoutParams object as the thumbnail, so
                    // both share the new height.
                    if (blurView != null) blurView.setLayoutParams(param);
                }
            }

            // The width is left as it was; only the height changes.
            imageView.setLayoutParams(param);
        }
    }

    @Override
    public final void onRelease(String id) {
        super.onRelease(id);
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);

        new StringBuilder("showVideoThumbnail - onFailure - throwable: ").append(throwable);
    }
}
