package mobi.quarador.music.standard;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import mobi.quarador.music.standard.model.FanFeedBean;

/**
 * Fresco listener for the main image.
 */
final class MainImageControllerListener extends BaseControllerListener {
    final FanFeedSingleActivity activity;
    final FanFeedBean post;

    MainImageControllerListener(FanFeedSingleActivity activity, FanFeedBean post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        ImageInfo imageInfoTmp = (ImageInfo) imageInfo;
        super.onFinalImageSet(id, imageInfoTmp, anim);
        // The progress bar stays visible for a type 1 post in state 3, even after the image loads.
        if (imageInfoTmp != null && !(post.type == 1 && post.state == 3)) {
            activity.pbImage.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        new StringBuilder("throwable = ").append(throwable);
        // On failure the bar is shown again. The controller has tap-to-retry enabled.
        activity.pbImage.setVisibility(View.VISIBLE);
    }
}
