/*
 * Binds fan feed posts to card views in a RecyclerView, loading each card's image or video
 * thumbnail through Fresco and filling author, text, top comments, counts and share buttons. It
 * also tracks which positions are on screen: attaching a card marks its position, detaching clears
 * it, and trackFeedView logs a FanPostView event only for a marked position and then unmarks it,
 * so each attachment is counted once. When the first card attaches on the social page,
 * AutoPlayCheckRunnable is posted to run that tracking after a delay.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmetec.events.EventParams;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedComment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.FanFeedListFragment;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedHolder;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedImageListener;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedVideoThumbnailListener;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.TextFormatUtils;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.listener.StringCallback;
import mobi.quarador.music.standard.video.VideoItemProvider;
import mobi.quarador.music.standard.video.VideoManager;
import mobi.quarador.music.standard.video.VideoSource;

public final class FanFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StringCallback, VideoItemProvider {
    /**
     * Holds the same list object passed to the constructor, so removals here change the caller's
     * list.
     */
    public List<FanFeedBean> feedItems;
    /**
     * Gives access to the fragment's recycler view for video autoplay and to nudgeRecyclerView
     * after a removal.
     */
    public FanFeedListFragment fragment;
    private Context context;
    /**
     * May be null; each delayed post checks it, and without a handler nothing is scheduled.
     */
    private Handler handler;
    /**
     * Set in onAttachedToRecyclerView; resetMyStars dereferences it, so that method needs the
     * adapter to be attached first.
     */
    public RecyclerView recyclerView;

    /**
     * Maps a position to true while its card is attached and not yet tracked, and to false once
     * trackFeedView has logged it; missing keys read as false.
     */
    private LongSparseArray<Boolean> trackedPositions;

    public FanFeedAdapter(Context context, Handler handler, List<FanFeedBean> beans, FanFeedListFragment fragment) {
        this.feedItems = new ArrayList();
        this.trackedPositions = new LongSparseArray();
        this.fragment = fragment;
        this.context = context;
        this.handler = handler;
        this.feedItems = beans;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new FanFeedHolder(this, LayoutInflater.from(this.context).inflate(R.layout.fanfeed_cardview, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FanFeedHolder) {
            FanFeedHolder holder = (FanFeedHolder) viewHolder;
            FanFeedBean bean = (FanFeedBean) this.feedItems.get(position);
            final long feedId = bean.postId;

            if (SysApplication.getInstance().isDebugMode()) {
                holder.idView.setText(String.valueOf(feedId));
                holder.idView.setVisibility(View.VISIBLE);
            }

            // The holder is stored as the root view's tag so code holding only the view can get
            // back to it.
            holder.rootView.setTag(holder);
            int feedType = bean.type;
            // Types 1 and 2 show the video group with a thumbnail; every other type shows at most
            // a still image.
            switch (feedType) {
                case 1:
                case 2:
                    holder.vImageGroup.setVisibility(View.GONE);
                    holder.vVideoGroup.setVisibility(View.VISIBLE);
                    holder.setLongClickMenu(holder.videoLayout, bean);
                    holder.setLongClickMenu(holder.ivVideoThumbnail, bean);
                    String thumbnailUrl = bean.photo;
                    VideoRecyclerView videoRecyclerView = holder.adapter.fragment.recyclerView;
                    long playingId = VideoManager.getInstance().feedId;
                    new StringBuilder("showVideoThumbnail playVideo checkVideoReset - feedId: ").append(feedId)
                            .append(", playId: ").append(playingId);
                    // Re-check the playing video when this item is the one playing or nothing plays
                    if (videoRecyclerView != null && (playingId == feedId || playingId == -1L)) {
                        // Autoplay is re-enabled on the list 200 ms later, outside this bind call.
                        videoRecyclerView.postDelayed(() -> FanFeedHolder.enableVideoAutoPlay(videoRecyclerView), 200L);
                    }
                    new StringBuilder("showVideoThumbnail - url: ").append(thumbnailUrl).append(", id: ").append(bean.postId);
                    // An empty thumbnail URL makes no image request and leaves the video views'
                    // visibility unchanged.
                    if (!TextUtils.isEmpty(thumbnailUrl)) {
                        holder.videoLayout.setVisibility(View.VISIBLE);
                        holder.ivVideoThumbnail.setVisibility(View.VISIBLE);
                        holder.pbVideo.setVisibility(View.VISIBLE);
                        FanFeedVideoThumbnailListener videoListener = new FanFeedVideoThumbnailListener(holder);
                        try {
                            Uri uri = Uri.parse(thumbnailUrl);
                            // Progressive rendering is on only for a jpg or jpeg suffix after the
                            // last dot, in any case: photo.JPG gives jpg and turns it on,
                            // photo.png does not. A URL with no dot uses the whole string as the
                            // suffix.
                            String extension = thumbnailUrl.substring(thumbnailUrl.lastIndexOf(".") + 1).toLowerCase();
                            boolean progressive = "jpeg".equals(extension) || "jpg".equals(extension);
                            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                                    .setProgressiveRenderingEnabled(progressive).build();
                            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(request)).setControllerListener(videoListener).setAutoPlayAnimations(true)
                                    .build();
                            holder.ivVideoThumbnail.setController(controller);
                        } catch (Exception ex) {
                            Log.e("FanFeedHolder", "showVideoThumbnail Exception:" + ex);
                        }
                    }
                    break;
                default:
                    holder.vVideoGroup.setVisibility(View.GONE);
                    String url = bean.photo;
                    // Only URLs starting with http are loaded; anything else, including null or
                    // empty, hides the image group.
                    if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                        holder.vImageGroup.setVisibility(View.GONE);
                        break;
                    } else {
                        ViewGroup.LayoutParams layoutParams = holder.vImageGroup.getLayoutParams();
                        // The image area's height is set to getSmallerScreenSize before the image
                        // loads.
                        layoutParams.height = SysApplication.getInstance().getSmallerScreenSize();
                        holder.vImageGroup.setLayoutParams(layoutParams);
                        holder.vImageGroup.setVisibility(View.VISIBLE);
                        holder.pbImage.setVisibility(View.VISIBLE);
                        holder.setLongClickMenu(holder.vImageGroup, bean);
                        FanFeedImageListener imageListener = new FanFeedImageListener(holder, bean);
                        try {
                            Uri uri = Uri.parse(url);
                            String extension = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
                            boolean progressive = "jpeg".equals(extension) || "jpg".equals(extension);
                            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                                    .setProgressiveRenderingEnabled(progressive).build();
                            // The holder's previous controller is passed as the old one so Fresco
                            // can reuse it for this recycled view; tap-to-retry lets a failed load
                            // restart when tapped.
                            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(request).setOldController(holder.ivMainImage.getController()))
                                    .setControllerListener(imageListener).setTapToRetryEnabled(true).setAutoPlayAnimations(true))
                                    .build();
                            holder.ivMainImage.setController(controller);
                        } catch (ClassCastException ex) {
                            Log.e("FanFeedHolder", "setMainImage ClassCastException e = " + ex);
                        }
                        break;
                    }
            }
            // The top-fans board gets the superstar list only when isDownloadTopFans is set,
            // otherwise null.
            holder.showFanBoard(bean.isDownloadTopFans ? bean.superStarList : null);
            holder.updateMyInfo(bean.selfSuperstarCount);

            holder.imageLoader.displayImage(FeedUtils.getAvatarUrl(false, bean.userId, bean.userIcon), holder.ivAuthorAvatar, holder.avatarOptions);
            holder.tvPostTime.setText(TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), bean.createTime));
            holder.tvArticle.setText(F2FComposer.getInstance().renderJson(bean.userName, bean.article, null));

            holder.btDeepLink.setVisibility(FeedUtils.isValidDeepLink(FanFeedHolder.getDeepLinkUrl(bean)) ? View.VISIBLE : View.GONE);

            List<FanFeedComment> topComments = bean.getTopComments();
            // A leading comment with id 0 is removed from the list getTopComments returns before
            // binding; only the first entry is checked, and its id must be non-null to unbox.
            if (topComments != null && topComments.size() > 0 && ((FanFeedComment) topComments.get(0)).getCommentId().longValue() == 0) {
                topComments.remove(0);
            }
            // Up to three comments fill the fixed slots and missing slots get null; e.g. two
            // comments fill slots one and two, and slot three is bound with null.
            int commentSize = topComments == null ? 0 : topComments.size();
            holder.bindFanComment(holder.tvComment1, holder.ivSticker1, commentSize > 0 ? (FanFeedComment) topComments.get(0) : null);
            holder.bindFanComment(holder.tvComment2, holder.ivSticker2, commentSize > 1 ? (FanFeedComment) topComments.get(1) : null);
            holder.bindFanComment(holder.tvComment3, holder.ivSticker3, commentSize > 2 ? (FanFeedComment) topComments.get(2) : null);

            holder.tvStarCount.setText(String.valueOf(bean.superstarCount));
            holder.tvCommentCount.setText(String.valueOf(bean.engagementCount));
            holder.updateShareButtons(SysApplication.getInstance().isArtistAccount(), bean.sharingLink);
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        if (this.feedItems == null) {
            return 0;
        }
        return this.feedItems.size();
    }

    @Override
    public final VideoSource getVideoItem(int position) {
        // Delegates to getFeedItem, so an out-of-range position yields null instead of an
        // exception.
        return getFeedItem(position);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        final int position = holder.getAdapterPosition();
        long feedId = getItemId(position);
        // Marking the position arms trackFeedView for one event during this attachment.
        this.trackedPositions.put((long) position, Boolean.valueOf(true));
        new StringBuilder("onViewAttachedToWindow , Position: ").append(position).append(", feedId: ")
                .append(feedId);
        // Only position 0 on the SocialMedia page, with the fragment not paused and a handler
        // present, schedules the check; the 1500 ms delay lets the runnable confirm the card is
        // still at the top before logging.
        if ("SocialMedia".equalsIgnoreCase(MainActivity.currentPage) && !FanFeedListFragment.isPaused && this.handler != null && position == 0) {
            this.handler.postDelayed(new AutoPlayCheckRunnable(this, position), 1500L);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Removing the key stops a pending AutoPlayCheckRunnable from logging a card that has left
        // the screen, since missing keys read as false.
        this.trackedPositions.remove((long) holder.getAdapterPosition());
    }

    public final FanFeedBean getFeedItem(int position) {
        // Returns null for any index outside 0 to size minus one, e.g. -1 or size.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return (FanFeedBean) this.feedItems.get(position);
    }

    public final void removeFeedItem(FanFeedBean bean) {
        // The index is taken before removal, so notifyItemRemoved gets the row's old position.
        int index = this.feedItems.indexOf(bean);
        this.feedItems.remove(bean);
        SysApplication.getInstance().setCurrentFeed(null);
        notifyItemRemoved(index);
        if (this.handler != null) {
            // 1500 ms later FanFeedRefreshRunnable asks the fragment to nudge its list.
            this.handler.postDelayed(new FanFeedRefreshRunnable(this), 1500L);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public final void resetMyStars(LongSparseArray<Integer> starCounts) {
        int count = this.feedItems.size();
        for (int i = 0; i < count; i++) {
            FanFeedBean bean = (FanFeedBean) this.feedItems.get(i);

            // Every post gets a count, and posts missing from starCounts are reset to 0.
            int starCount = ((Integer) starCounts.get(bean.postId, Integer.valueOf(0))).intValue();
            bean.selfSuperstarCount = starCount;

            // findViewHolderForAdapterPosition returns a holder only for rows that are laid out;
            // those are updated in place, and any other row is marked changed so it rebinds with
            // the new count.
            RecyclerView.ViewHolder viewHolder = this.recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof FanFeedHolder) {
                FanFeedHolder holder = (FanFeedHolder) viewHolder;
                holder.updateMyInfo(starCount);
                holder.updateShareButtons(SysApplication.getInstance().isArtistAccount(), bean.sharingLink);
                new StringBuilder("resetMyStars - position: ").append(i).append(", postId: ").append(bean.postId);
            } else {
                notifyItemChanged(i);
                new StringBuilder("resetMyStars - position: ").append(i).append(", postId: ").append(bean.postId)
                        .append("(notifyItemChanged)");
            }
        }
    }

    @Override
    public final void onResult(String url) {
        if (url != null) {
            try {
                // The URL is decoded as UTF-8 only to test for the app's own protocol; such links
                // open MainActivity with the decoded URL as its data.
                String urlString = URLDecoder.decode(url, "UTF-8");
                if (SysApplication.isOpenProtocolUrl(urlString)) {
                    Intent intent = new Intent(this.context, MainActivity.class);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(urlString));
                    this.context.startActivity(intent);
                    return;
                }
                // Other links open through a generic VIEW intent built from the original,
                // still-encoded URL.
                this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (UnsupportedEncodingException e) {
                Log.e("FanFeedAdapter", "UnsupportedEncodingException - ex: ", e);
            }
        }
    }

    public final void trackFeedView(int position) {
        // Acts only when the position is marked true, and flips it to false first, so a second
        // call during the same attachment does nothing.
        if (((Boolean) this.trackedPositions.get((long) position, Boolean.valueOf(false))).booleanValue()) {
            this.trackedPositions.put((long) position, Boolean.valueOf(false));
            // A position outside the current list, e.g. after a removal, logs nothing.
            boolean validPosition = position >= 0 ? position < this.feedItems.size() : false;
            if (validPosition) {
                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostView", new EventParams().withMedia(this.feedItems.get(position)));
            }
        }
    }
}
