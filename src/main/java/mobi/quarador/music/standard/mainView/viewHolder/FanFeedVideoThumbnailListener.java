package mobi.quarador.music.standard.mainView.viewHolder;

import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import mobi.quarador.music.standard.application.SysApplication;

public final class FanFeedVideoThumbnailListener extends BaseControllerListener {
    final FanFeedHolder holder;

    public FanFeedVideoThumbnailListener(FanFeedHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onRelease(String id) {
        super.onRelease(id);
    }

    /**
     * Sizes the video thumbnail from the loaded image. Wider-than-tall images get a fixed height
     * of 200 dp. Portrait or square ones get the screen width as height.
     */
    @Override
    public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        ImageInfo info = (ImageInfo)imageInfo;
        super.onFinalImageSet(id, info, animatable);
        if (info != null) {
            // E.g. a 1280x720 frame gets 200 dp, while 720x1280 or 720x720 gets screenWidth.
            int width = info.getWidth();
            int height = info.getHeight();
            ViewGroup.LayoutParams layoutParams = holder.ivVideoThumbnail.getLayoutParams();
            if (width > height) {
                layoutParams.height = SysApplication.getInstance().dpToPx(200);
            } else {
                layoutParams.height = SysApplication.getInstance().screenWidth;
            }

            (new StringBuilder()).append("id: ").append(id).append(", h: ").append(layoutParams.height);
            // The layout params must be set back for the new height to take effect.
            holder.ivVideoThumbnail.setLayoutParams(layoutParams);
        }

    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        (new StringBuilder()).append("showVideoThumbnail - onFailure - throwable: ").append(throwable);
    }
}
