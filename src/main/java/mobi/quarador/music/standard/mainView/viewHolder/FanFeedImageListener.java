package mobi.quarador.music.standard.mainView.viewHolder;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import mobi.quarador.music.standard.model.FanFeedBean;

/**
 * Controls the photo's progress bar. It is hidden once an image is set, except for posts with type
 * 1 and state 3, which keep it showing. It is shown again on failure.
 */
public final class FanFeedImageListener extends BaseControllerListener {
    final FanFeedHolder holder;
    final FanFeedBean post;

    public FanFeedImageListener(FanFeedHolder holder, FanFeedBean post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        ImageInfo info = (ImageInfo)imageInfo;
        super.onFinalImageSet(id, info, animatable);
        if (info != null && (post.type != 1 || post.state != 3)) {
            holder.pbImage.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        (new StringBuilder()).append("throwable = ").append(throwable);
        holder.pbImage.setVisibility(View.VISIBLE);
    }
}
