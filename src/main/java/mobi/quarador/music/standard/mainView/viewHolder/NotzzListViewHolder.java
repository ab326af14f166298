/*
 * Binds one feed post row and routes taps on it. The constructor binds the views, builds image
 * display options for posts and avatars, hides the fans' star counts when the config says so, and
 * loads the user and artist avatars. bindStarBoard fills up to three top-fan slots, and
 * bindFanComment renders one comment preview as a sticker or as text, masking blocked users.
 * onClick looks up the adapter item and stores it as the application's current post. It logs a
 * tracking event for most targets and passes an action through performGatedAction. That method
 * defers the action until login if needed, and runAction then checks whether a subscription is
 * required.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmetec.events.EventParams;
import com.talmetec.events.EventSource;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedComment;

import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.TextFormatUtils;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.video.VideoHost;

/**
 * Implementing VideoHost lets video playback code place its player, cover image and progress
 * indicator inside this row.
 */
public class NotzzListViewHolder extends RecyclerView.ViewHolder implements VideoHost {
    @BindView(R.id.notzz_image)
    public EscapeImageView mainImage;
    @BindView(R.id.notzz_image_layout)
    public RelativeLayout mainImageLayout;
    @BindView(R.id.my_star_count)
    TextView tvMyStar;
    @BindView(R.id.notzz_like_count)
    public TextView tvStarCount;
    @BindView(R.id.notzz_comment_count)
    public TextView tvCommentCount;
    @BindView(R.id.see_more_fans_button)
    ImageView ivSeeStarBoard;
    @BindView(R.id.feed_share_social_image)
    public ImageView ivShare;
    @BindView(R.id.fan_icon_1)
    ImageView ivFanAvatar1;
    @BindView(R.id.sub_icon_1)
    ImageView ivFanBadge1;
    @BindView(R.id.notzz_comment_1)
    public TextView tvComment1;
    @BindView(R.id.fan_star_count_1)
    TextView tvFanStar1;
    @BindView(R.id.fan_layout_1)
    ConstraintLayout vFan1;
    @BindView(R.id.fan_icon_2)
    ImageView ivFanAvatar2;
    @BindView(R.id.sub_icon_2)
    ImageView ivFanBadge2;
    @BindView(R.id.notzz_comment_2)
    public TextView tvComment2;
    @BindView(R.id.fan_star_count_2)
    TextView tvFanStar2;
    @BindView(R.id.fan_layout_2)
    ConstraintLayout vFan2;
    @BindView(R.id.fan_icon_3)
    ImageView ivFanAvatar3;
    @BindView(R.id.sub_icon_3)
    ImageView ivFanBadge3;
    @BindView(R.id.notzz_comment_3)
    public TextView tvComment3;
    @BindView(R.id.fan_star_count_3)
    TextView tvFanStar3;
    @BindView(R.id.fan_layout_3)
    ConstraintLayout vFan3;
    @BindView(R.id.notzz_like_image)
    ImageView ivStar;
    @BindView(R.id.load_fans_progress)
    AVLoadingIndicatorView pbLoadStarBoard;
    @BindView(R.id.caption)
    public TextView tvArticle;
    @BindView(R.id.notzz_share_time)
    public TextView tvPostTime;
    @BindView(R.id.notzz_id)
    public TextView tvId;
    @BindView(R.id.notzz_artist_icon)
    public ImageView ivArtistAvatar;
    @BindView(R.id.artist_badge)
    public ImageView ivArtistBadge;
    @BindView(R.id.ivFanFeedBadge)
    public ImageView ivFanFeedBadge;
    @BindView(R.id.my_icon)
    public ImageView ivMyAvatar;
    @BindView(R.id.my_sub_icon)
    public ImageView ivMyBadge;
    @BindView(R.id.tvTapHere)
    public TextView tvTapHere;
    @BindView(R.id.my_star_layout)
    public ConstraintLayout vMyLayout;
    @BindView(R.id.notzz_like_layout)
    public LinearLayout vLikeLayout;
    @BindView(R.id.deep_link)
    public Button btDeepLink;
    @BindView(R.id.feed_lock_layout)
    public View lockLayout;
    @BindView(R.id.blur_view)
    public View blurView;
    @BindView(R.id.blur_video)
    public View blurVideoView;
    @BindView(R.id.notzz_comment_articon_1)
    public ImageView ivSticker1;
    @BindView(R.id.notzz_comment_articon_2)
    public ImageView ivSticker2;
    @BindView(R.id.notzz_comment_articon_3)
    public ImageView ivSticker3;

    @BindView(R.id.video_layout)
    public AspectRatioFrameLayout videoLayout;
    @BindView(R.id.video_progress_bar)
    public ProgressBar videoProgressBar;
    @BindView(R.id.video_thumbnail)
    public EscapeImageView videoThumbnail;
    @BindView(R.id.notzz_image_progress_bar)
    public ProgressBar imageProgressBar;

    public View rootView;

    /**
     * Avatar options draw the image as a circle and fall back to the default avatar when loading
     * fails.
     */
    public DisplayImageOptions avatarOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Options for sticker images in the comment previews; unlike the avatar options, they set no
     * circle display or failure image.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Taken once in the constructor, so a fan hidden later is masked only in rows built after that
     * change.
     */
    private Set<Long> blockedUserIds;
    /**
     * Used both to resolve the tapped item and to reach the fragment that holds a pending action
     * across login.
     */
    NotzzListAdapter adapter;
    public Context context;


    /**
     * ButterKnife.bind must run before any bound view field is touched; the later steps in this
     * constructor depend on it.
     */
    public NotzzListViewHolder(NotzzListAdapter adapter, View itemView) {
        super(itemView);
        blockedUserIds = SysApplication.getInstance().getHideFanIds();
        ButterKnife.bind(this, itemView);
        // These option fields belong to the instance and are still null at this point, so each
        // holder builds its own option sets.
        if (imageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // The disk cache is kept, but the memory cache is off, and each view is reset before
            // loading. This keeps a recycled row from showing its previous image. Sampling by an
            // integer factor and RGB_565 (2 bytes per pixel against 4 for ARGB_8888) reduce bitmap
            // memory.
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.displayer(new CircleBitmapDisplayer());
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        this.adapter = adapter;
        rootView = itemView;
        context = rootView.getContext();
        // If setting the blur drawable throws, a solid blur colour is used instead, so the video
        // blur overlay still has a background.
        try{
            blurVideoView.setBackgroundResource(R.drawable.feed_blur_view);
        }catch (Exception ex){
            blurVideoView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_blur_square));
        }



        // When the config flag is set, the star icons and star counts of all three fan slots are
        // hidden once, here. bindFan still sets their text but never makes them visible again.
        if (ConfigManager.config.feed.hideOtherFansSuperstarNumber) {
            itemView.findViewById(R.id.star_1).setVisibility(View.GONE);
            itemView.findViewById(R.id.star_2).setVisibility(View.GONE);
            itemView.findViewById(R.id.star_3).setVisibility(View.GONE);
            tvFanStar1.setVisibility(View.GONE);
            tvFanStar2.setVisibility(View.GONE);
            tvFanStar3.setVisibility(View.GONE);
        }
        // The user's own avatar is loaded once, at construction, rather than on each bind.
        imageLoader.displayImage(SysApplication.getInstance().getMyIconUrl(), ivMyAvatar, avatarOptions);
        // The artist avatar comes from a bundled drawable, loaded through the image loader so it
        // gets the same circular display as the other avatars.
        imageLoader.displayImage("drawable://2131231055", ivArtistAvatar, avatarOptions);
    }

    @Override
    public AspectRatioFrameLayout getVideoContainer() {
        return videoLayout;
    }

    @Override
    public EscapeImageView getCoverView() {
        return videoThumbnail;
    }

    @Override
    public ProgressBar getOverlayView() {
        return videoProgressBar;
    }

    /**
     * The click listeners are removed along with hiding, so the hidden image area cannot react to
     * taps or long presses.
     */
    public void hideMainImage() {
        mainImageLayout.setVisibility(View.GONE);
        mainImageLayout.setOnClickListener(null);
        mainImageLayout.setOnLongClickListener(null);
    }

    /**
     * A null list means the star board is still loading. The spinner shows, the see-more button is
     * hidden and all three slots hide. With two beans, for example, the spinner and slot 3 hide,
     * slots 1 and 2 show, and see-more shows. Beans past the third are ignored.
     */
    public void bindStarBoard(List<SuperStarBean> beans) {
        int beanCount = beans == null ? 0 : beans.size();
        pbLoadStarBoard.setVisibility(beans == null ? View.VISIBLE : View.GONE);
        ivSeeStarBoard.setVisibility(beanCount > 0 ? View.VISIBLE : View.GONE);
        bindFan(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1, beanCount>0 ? beans.get(0):null);
        bindFan(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2, beanCount>1?beans.get(1):null);
        bindFan(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3, beanCount>2?beans.get(2):null);
    }

    /**
     * A missing comment or a comment with no author hides both the text and the sticker, which
     * clears any preview left from a recycled row.
     */
    public void bindFanComment(TextView tv, ImageView ivSticker, FeedComment feedComment) {
        if(feedComment==null || feedComment.getAuthor() ==null){
            tv.setVisibility(View.GONE);
            ivSticker.setVisibility(View.GONE); return;
        }
        long userId = feedComment.getAuthor().getUserId();
        // For a blocked author, only the display name and a fixed marker string are shown, and the
        // sticker stays hidden.
        if(blockedUserIds.contains(userId)){
            ivSticker.setVisibility(View.GONE);
            tv.setText(FeedUtils.buildNameMessage(feedComment.getAuthor().getDisplayName(),"\uD83D\uDEAB"));
            tv.setVisibility(View.VISIBLE);
        }else{
            // Each macro argument value is cast to a map and checked for type STICKER. If several
            // match, the last one seen in the map's iteration order gives the sticker value.
            Map<String, Object> macroArguments = feedComment.getContext() != null ? feedComment.getContext().getMacroArguments() : null;
            String articon = "";
            if( macroArguments!= null) {
                for (Map.Entry<String, Object> entry: macroArguments.entrySet()) {
                    Map<String,Object> value = (Map<String,Object>) entry.getValue();
                    if (value!= null && String.valueOf(value.get("type")).equals("STICKER")) {
                        articon = String.valueOf(value.get("value"));
                    }
                }
            }
            // The display name is resolved from the author's artist value, the user id and the
            // author's own display name together.
            final String displayName = FeedUtils.getDisplayName(
                    feedComment.getAuthor().getArtist(),userId,  feedComment.getAuthor().getDisplayName());
            // When the sticker value is an image URL, the row shows the sticker image plus the
            // name only. Otherwise the message text is rendered with its macros, using an empty
            // message if the comment has no context.
            if(StickerManager.isImageUrl(articon)) {
                ivSticker.setVisibility(View.VISIBLE);
                imageLoader.displayImage(StickerManager.resolveArticonPath(articon), ivSticker, imageOptions);
                tv.setText(FeedUtils.buildNameMessage(displayName, null));
            }else{
                ivSticker.setVisibility(View.GONE);
                String msg = feedComment.getContext() != null ? feedComment.getContext().getMessage() : "";
                tv.setText(F2FComposer.getInstance().renderMacros(displayName, msg, macroArguments, null));
            }
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null bean hides the slot. This is how bindStarBoard clears slots beyond the number of fans
     * returned.
     */
    private void bindFan(ConstraintLayout layout, ImageView ivFanAvatar, ImageView ivFanBadge, TextView tvFanPoint, SuperStarBean beans) {
        if (beans == null) {
            layout.setVisibility(View.GONE); return;
        }
        final String imageUri = beans.getUserIcon();
        // When the fan is the current user, the locally known icon URL is used instead of the one
        // in the bean.
        imageLoader.displayImage(beans.userId == SysApplication.userId ?
                SysApplication.getInstance().getMyIconUrl() : imageUri, ivFanAvatar, avatarOptions);
        tvFanPoint.setText(TextFormatUtils.formatCount(beans.starCount));
        ivFanBadge.setVisibility(FeedUtils.shouldShowSubIcon(beans.isSuperFan,beans.userId) ? View.VISIBLE : View.GONE);
        layout.setVisibility(View.VISIBLE);
    }


    /**
     * Negative counts are clamped to zero. For example, -3 is shown as a count of 0 with the
     * unliked icon, and any count above zero shows the superstar icon.
     */
    public void setStarCount(int c) {
        if (c < 0) {
            c = 0;
        }
        tvMyStar.setText(TextFormatUtils.formatCount(c));
        imageLoader.displayImage("drawable://" + (c > 0 ? R.drawable.superstar : R.drawable.notzz_unlike), ivStar);
    }


    /**
     * When logged in, the action runs now. Otherwise it is stored as the fragment's
     * loginState and login starts. Only one action is pending at a time, so a later gated
     * tap replaces an earlier one. The subscriber check in runAction still applies once login
     * completes.
     */
    private void performGatedAction(boolean subscriberOnly, SysApplicationCallback runnable) {
        if (SysApplication.isLoggedIn) {
            runAction(subscriberOnly, runnable); // already logged in
        } else {
            AdFrequency.getInstance().browseTimes.put(1, 1);
            adapter.fragment.loginState = () -> runAction(subscriberOnly, runnable); // run once the login has finished
            // Login is started with the feed-content navigation source. The stored loginState
            // replays the action only after the login finishes.
            NavigationHelper.loginThen(context, NavigationSource.TYPE_FEED_CONTENT,null);
        }
    }

    /**
     * For a subscriber-only post and a free member, the subscribe screen opens and the action is
     * dropped, not queued. A null action is a no-op.
     */
    void runAction(boolean subscriberOnly, SysApplicationCallback runnable) {
        if (subscriberOnly && SysApplication.getInstance().isFreeMember()) {
            NavigationHelper.startLoginGatedActivity(context, SubscribeActivity.class, null);
        }else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }




    @OnClick
    public void onClick(View view) {
        // The item is resolved at tap time, not at bind time, so the action uses whatever item the
        // row currently shows.
        final int adapterPosition = getAdapterPosition();
        Object item = adapter.getItem(adapterPosition);
        // Items that are not FeedPostBean are ignored entirely.
        if (item instanceof FeedPostBean) {
            FeedPostBean feedPostBean = (FeedPostBean) item;
            // The current post is set before the switch, so it changes even when the tapped id
            // matches no case.
            SysApplication.getInstance().currentPost = feedPostBean;
            long postId = feedPostBean.getPostId();
            boolean subscriberOnly = feedPostBean.getSubscriberOnly();
            switch (view.getId()) {
                // These three areas open the full comment list through the gate and log no
                // tracking event.
                case R.id.notzz_comment_layout:
                case R.id.artist_layout:
                case R.id.clPostMessageArea:
                    performGatedAction(subscriberOnly, new ViewAllCommentsAction(this, feedPostBean));
                    break;
                // The tap is logged before the gate, so it is recorded even if login or a
                // subscription then stops the action.
                case R.id.notzz_edit_comment_layout:
                    SysApplication.getInstance().tracker.trackEventWithProperties("FeedPostBubbleTap",
                            new EventParams().setPostId(postId).setLock(subscriberOnly));
                    performGatedAction(subscriberOnly, new CommentButtonAction(this, feedPostBean));
                    break;
                // The three fan slots share one event name; only the EventSource value (FAN1, FAN2
                // or FAN3) tells them apart.
                case R.id.fan_layout_1:
                    SysApplication.getInstance().tracker.trackEventWithProperties("FeedPostBarTap",
                            new EventParams().withPostPosition(postId, subscriberOnly, EventSource.FAN1));
                    performGatedAction(subscriberOnly, new FirstFanMentionAction(this, feedPostBean));
                    break;
                case R.id.fan_layout_2:
                    SysApplication.getInstance().tracker.trackEventWithProperties("FeedPostBarTap",
                            new EventParams().withPostPosition(postId, subscriberOnly, EventSource.FAN2));
                    performGatedAction(subscriberOnly, new SecondFanMentionAction(this, feedPostBean));
                    break;
                case R.id.fan_layout_3:
                    SysApplication.getInstance().tracker.trackEventWithProperties("FeedPostBarTap",
                            new EventParams().withPostPosition(postId, subscriberOnly, EventSource.FAN3));
                    performGatedAction(subscriberOnly, new ThirdFanMentionAction(this, feedPostBean));
                    break;
                case R.id.see_more_fans_button:
                    SysApplication.getInstance().tracker.trackEventWithProperties("FeedPostBarTap",
                            new EventParams().withPostPosition(postId, subscriberOnly, EventSource.MORE));
                    performGatedAction(subscriberOnly, new SuperstarFanboardAction(this, feedPostBean));
                    break;
                // The share event also records the post type name.
                case R.id.feed_share_social_image:
                    SysApplication.getInstance().tracker.trackEventWithProperties("FeedPostShareTap",
                            new EventParams().setLock(feedPostBean.getSubscriberOnly())
                                    .setPostId(postId)
                                    .putParam("type", AmplitudeUtil.getPostTypeName(feedPostBean)));
                    performGatedAction(subscriberOnly, new ShareAction(this, feedPostBean));
                    break;
                // The deep link action receives the post id and subscriber flag directly, and no
                // tracking event is logged for this tap.
                case R.id.deep_link:
                    performGatedAction(subscriberOnly, new GoTimesDeepLinkAction(this, feedPostBean, postId, subscriberOnly));
                    break;
            }
        }
    }


}
