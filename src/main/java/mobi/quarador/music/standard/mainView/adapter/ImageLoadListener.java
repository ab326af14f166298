/*
 * Fresco controller listener for a photo post's main image, created in onBindNotzzViewHolder with
 * the adapter, holder, bound position and post. When the final image is set it hides the image
 * progress bar, and when loading fails it shows the bar again.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import io.swagger.client.feed.model.FeedPost;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.model.FeedPostBean;

final class ImageLoadListener extends BaseControllerListener {
    final NotzzListAdapter adapter;
    final NotzzListViewHolder holder;
    final int position;
    final FeedPostBean post;

    ImageLoadListener(NotzzListAdapter adapter, NotzzListViewHolder holder, int pos,
            FeedPostBean postBean) {
        this.adapter = adapter;
        this.holder = holder;
        position = pos;
        post = postBean;
    }

    @Override
    public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        ImageInfo imageInfoEx = ((ImageInfo) imageInfo);
        super.onFinalImageSet(id, imageInfoEx, animatable);

        // A null ImageInfo leaves the progress bar unchanged.
        if (imageInfoEx != null) {
            // This position is compared with adapter.firstBindPosition, the position of the first
            // post the adapter bound.
            if (position == adapter.firstBindPosition) {
                SysApplication.getInstance();
                SysApplication.noOpReset();
            }

            // The bar is hidden unless the post is a VIDEO post still in PROCESSING status; for
            // example, a processing photo post also hides it.
            if ((post.getPostType() != FeedPost.PostTypeEnum.VIDEO)
                || (post.getPostStatus() != FeedPost.PostStatusEnum.PROCESSING)) {
                holder.imageProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);

        new StringBuilder("throwable = ").append(throwable);

        holder.imageProgressBar.setVisibility(View.VISIBLE);
    }
}
