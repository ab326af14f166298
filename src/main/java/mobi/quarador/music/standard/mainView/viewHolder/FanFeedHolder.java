/*
 * Binds one fan-feed post to a RecyclerView row and handles the taps on it. The constructor binds
 * the views with ButterKnife, builds two Universal Image Loader option sets and shows the current
 * user's avatar. Callers then fill the row through the show, bind and update methods: the star
 * board, comments, share buttons and the user's own star count. onClick finds the post by adapter
 * position and branches on the view id. It opens screens, posts popupBoostWindow events on the
 * default EventBus, or, when logged out, stores a pendingTask on the adapter's fragment before
 * starting login. The holder also hands its video layout, cover and overlay views to VideoHost
 * callers.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmetec.events.EventParams;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.TextFormatUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.task.DelayTask;
import mobi.quarador.music.standard.util.task.RedirectCheckTask;
import mobi.quarador.music.standard.video.VideoHost;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * Class to store the reference of the component in recyclerview item view
 */
public class FanFeedHolder extends RecyclerView.ViewHolder implements VideoHost {
    // Member Variables
    public View rootView;
    /**
     * Taken from the root view in the constructor and used for strings, dialogs, sharing and
     * navigation.
     */
    Context context;
    /**
     * Supplies the post for a position, the fragment whose pendingTask is set before login, and
     * the argument for RedirectCheckTask.
     */
    public FanFeedAdapter adapter;
    /**
     * Post id of the last single tap on the image or video area. onClick resets it to 0 after a
     * second tap on the same post, so 0 means no first tap is pending.
     */
    long lastTappedFeedId;
    // Member Variables

    public ImageLoader imageLoader = ImageLoader.getInstance();

    // Cache for blocked user ids
    private Set<Long> blockedUserIds = SysApplication.getInstance().getHideFanIds();

    // Image loading parameters
    public DisplayImageOptions avatarOptions;
    /**
     * Used for comment sticker images; resetViewBeforeLoading clears a recycled row's old sticker
     * while the new one loads.
     */
    private DisplayImageOptions photoOptions;

    @BindView(R.id.notzz_share_time)
    public TextView tvPostTime;
    @BindView(R.id.notzz_id)
    public TextView idView;


    @BindView(R.id.notzz_artist_icon)
    public ImageView ivAuthorAvatar;
    @BindView(R.id.caption)
    public TextView tvArticle;

    @BindView(R.id.image_main_view)
    public EscapeImageView ivMainImage;
    /**
     * Shown only briefly by showStarAnimation when a post is double-tapped; the video group has
     * its own copy.
     */
    @BindView(R.id.image_shining_star_image)
    ImageView ivImageShiningStar;
    @BindView(R.id.image_lock_layout)
    View vImageLock;
    @BindView(R.id.image_progress_bar)
    public ProgressBar pbImage;

    @BindView(R.id.video_thumbnail)
    public EscapeImageView ivVideoThumbnail;
    @BindView(R.id.video_shining_star_image)
    ImageView ivVideoShiningStar;
    @BindView(R.id.video_progress_bar)
    public ProgressBar pbVideo;

    /**
     * Each sticker view sits beside the comment TextView of the same number, and bindFanComment
     * receives the two as a pair.
     */
    @BindView(R.id.notzz_comment_articon_1)
    public ImageView ivSticker1;
    @BindView(R.id.notzz_comment_articon_2)
    public ImageView ivSticker2;
    @BindView(R.id.notzz_comment_articon_3)
    public ImageView ivSticker3;

    @BindView(R.id.deep_link)
    public Button btDeepLink;

    @BindView(R.id.notzz_like_layout)
    View vLikeLayout;
    @BindView(R.id.notzz_like_count)
    public TextView tvStarCount;

    @BindView(R.id.notzz_comment_count)
    public TextView tvCommentCount;
    @BindView(R.id.notzz_comment_1)
    public TextView tvComment1;
    @BindView(R.id.notzz_comment_2)
    public TextView tvComment2;
    @BindView(R.id.notzz_comment_3)
    public TextView tvComment3;

    @BindView(R.id.image_group_view)
    public RelativeLayout vImageGroup;
    @BindView(R.id.video_group_view)
    public RelativeLayout vVideoGroup;
    @BindView(R.id.video_layout)
    public AspectRatioFrameLayout videoLayout;

    @BindView(R.id.artist_repost_image)
    ImageView ivRepostButton;
    @BindView(R.id.feed_share_social_image)
    ImageView ivShare;
    @BindView(R.id.more_image)
    ImageView ivMoreButton;
    @BindView(R.id.see_more_fans_button)
    ImageView ivSeeStarBoard;

    @BindView(R.id.my_star_layout)
    View vMyLayout;
    @BindView(R.id.my_star_count)
    TextView tvMyStar;
    @BindView(R.id.notzz_like_image)
    ImageView ivStar;
    @BindView(R.id.my_sub_icon)
    ImageView ivMyBadge;
    @BindView(R.id.my_icon)
    ImageView ivMyAvatar;

    /**
     * The three fan slots are filled in list order by showFanBoard, and onClick reads
     * superStarList at the same index when a slot is tapped.
     */
    @BindView(R.id.fan_layout_1)
    View vFan1;
    @BindView(R.id.fan_star_count_1)
    TextView tvFanStar1;
    @BindView(R.id.fan_icon_1)
    ImageView ivFanAvatar1;
    @BindView(R.id.sub_icon_1)
    ImageView ivFanBadge1;
    @BindView(R.id.fan_layout_2)
    View vFan2;
    @BindView(R.id.fan_star_count_2)
    TextView tvFanStar2;
    @BindView(R.id.fan_icon_2)
    ImageView ivFanAvatar2;
    @BindView(R.id.sub_icon_2)
    ImageView ivFanBadge2;
    @BindView(R.id.fan_layout_3)
    View vFan3;
    @BindView(R.id.fan_star_count_3)
    TextView tvFanStar3;
    @BindView(R.id.fan_icon_3)
    ImageView ivFanAvatar3;
    @BindView(R.id.sub_icon_3)
    ImageView ivFanBadge3;

    /**
     * Visible only while showFanBoard is given a null list, that is, while the star board has not
     * loaded.
     */
    @BindView(R.id.load_fans_progress)
    AVLoadingIndicatorView pbLoadStarBoard;


    /**
     * VideoHost accessors return the bound views directly, so they are valid only after the
     * constructor has run ButterKnife.bind.
     */
    @Override
    public final AspectRatioFrameLayout getVideoContainer() {
        return videoLayout;
    }

    @Override
    public final EscapeImageView getCoverView() {
        return ivVideoThumbnail;
    }

    @Override
    public final ProgressBar getOverlayView() {
        return pbVideo;
    }

    public FanFeedHolder(FanFeedAdapter adapter, View v) {
        super(v);
        ButterKnife.bind(this, v);

        // Avatar options: circular display, the default avatar for an empty or failed URI, disk
        // cache only, and RGB_565 to use fewer bytes per pixel than ARGB_8888.
        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.displayer(new CircleBitmapDisplayer());
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        // Photo options add considerExifParams so that camera images are rotated according to
        // their EXIF orientation.
        if (photoOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            photoOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();

        }

        this.adapter = adapter;
        rootView = v;
        context = v.getContext();

        // Sets the own-avatar image at construction time; updateMyInfo reloads it later with the
        // same options.
        imageLoader.displayImage(SysApplication.getInstance().getMyIconUrl(), ivMyAvatar, avatarOptions);

        // Hiding other fans' superstar numbers hides only the star icons and counts. The fan slots and avatars stay
        // visible.
        if (ConfigManager.config.feed.hideOtherFansSuperstarNumber) {
            // These star icons have no bound fields, so they are looked up from the root view
            // here.
            v.findViewById(R.id.star_1).setVisibility(View.GONE);
            v.findViewById(R.id.star_2).setVisibility(View.GONE);
            v.findViewById(R.id.star_3).setVisibility(View.GONE);
            tvFanStar1.setVisibility(View.GONE);
            tvFanStar2.setVisibility(View.GONE);
            tvFanStar3.setVisibility(View.GONE);
        }
    }


    public final void setMyStar(int myStar) {
        if (myStar < 0) {
            myStar = 0;
        }
        tvMyStar.setText(TextFormatUtils.formatCount(myStar));
        String url = "drawable://" + (myStar > 0 ? R.drawable.superstar : R.drawable.notzz_unlike);
        imageLoader.displayImage(url, ivStar);
    }

    /**
     * Refreshes the avatar and the subscriber badge from the application state, then applies the
     * star count through setMyStar.
     */
    public final void updateMyInfo(int myStar) {
        String avatar = SysApplication.getInstance().getMyIconUrl();
        imageLoader.displayImage(avatar, ivMyAvatar, avatarOptions);
        ivMyBadge.setVisibility(SysApplication.getInstance().isSubscribed() ? View.VISIBLE : View.GONE);
        setMyStar(myStar);
    }

    /**
     * A null list means the board is still loading: the progress indicator shows, see-more hides
     * and all three slots hide. An empty list hides the progress indicator, see-more and every
     * slot. With two stars, slots one and two are bound, slot three hides and see-more shows.
     */
    public final void showFanBoard(List<SuperStarBean> superStars) {
        final int count = superStars == null ? 0 : superStars.size();
        pbLoadStarBoard.setVisibility(superStars == null ? View.VISIBLE : View.GONE);
        ivSeeStarBoard.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        bindFanSlot(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1, count > 0 ? superStars.get(0) : null);
        bindFanSlot(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2, count > 1 ? superStars.get(1) : null);
        bindFanSlot(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3, count > 2 ? superStars.get(2) : null);
    }

    /**
     * A null comment or a comment without a user hides both the text and the sticker. Type 0
     * renders the article as text and hides the sticker. Type 4 shows only the name and loads a
     * sticker. Any other type leaves the text and sticker as they were and only makes the text
     * visible.
     */
    public final void bindFanComment(TextView target, ImageView ivSticker, FanFeedComment comment) {
        if(comment != null){
            FanFeedUser user = comment.getUser();
            if (user != null) {
                // Hide blocked users
                if (blockedUserIds.contains(user.getMemberAppProfileId())) {
                    ivSticker.setVisibility(View.GONE);
                    target.setText(FeedUtils.buildNameMessage(user.getDisplayName(), "\uD83D\uDEAB"));
                    target.setVisibility(View.VISIBLE);
                    return;
                }

                String name = FeedUtils.getDisplayName(user.getIsArtist(), user.getMemberAppProfileId(), user.getDisplayName());
                FanFeedContent content = comment.getContent();
                switch (content.getType()) {
                    case 0:
                        ivSticker.setVisibility(View.GONE);
                        target.setText(F2FComposer.getInstance().renderJson(name, content.getArticle(), null));
                        break;
                    case 4:
                        target.setText(FeedUtils.buildNameMessage(name, null));
                        try {
                            // The sticker path is taken from the "photo" field of the metadata
                            // JSON. If parsing fails, the name-only text set above remains and the
                            // sticker keeps its earlier visibility.
                            JSONObject o = new JSONObject(content.getMetadata());
                            String iconUrl = o.optString("photo");
                            String url = StickerManager.resolveArticonPath(iconUrl);
                            imageLoader.displayImage(url, ivSticker, photoOptions);
                            ivSticker.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            new StringBuilder().append("setComment - JSONException: ").append(e);
                        }
                        break;
                }
                target.setVisibility(View.VISIBLE);
                return;
            }
        }
        target.setVisibility(View.GONE);
        ivSticker.setVisibility(View.GONE);
    }

    /**
     * A null fan hides the slot. For the current user's own entry, the live local icon URL is used
     * instead of the one stored on the record. The userId > 0 test stops an id of 0 or below from
     * ever counting as the current user.
     */
    private void bindFanSlot(View vFan, ImageView ivFanAvatar, ImageView ivFanBadge, TextView tvFanStar, SuperStarBean fan) {
        if (fan == null){
            vFan.setVisibility(View.GONE);
        } else {
            final String iconUrl = fan.getUserIcon();
            final long userId = fan.userId;
            boolean isMe = userId > 0 && userId == SysApplication.userId;
            imageLoader.displayImage(isMe ? SysApplication.getInstance().getMyIconUrl() : iconUrl, ivFanAvatar, avatarOptions);
            tvFanStar.setText(TextFormatUtils.formatCount(fan.starCount));
            ivFanBadge.setVisibility(FeedUtils.shouldShowSubIcon(fan.isSuperFan, fan.userId) ? View.VISIBLE : View.GONE);
            vFan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Artist accounts see the repost button and never the share button. Everyone else sees share
     * only when the sharing link is non-empty.
     */
    public final void updateShareButtons(boolean isArtist, String sharingLink){
        if (isArtist) {
            ivRepostButton.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.GONE);
        } else {
            ivRepostButton.setVisibility(View.GONE);
            ivShare.setVisibility(TextUtils.isEmpty(sharingLink) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Keeps two lists aligned by index: items holds the label text shown in the dialog and
     * menuOptions the matching string id, so a chosen index can be mapped back to an action id.
     */
    private void addMenuItem(List<Integer> menuOptions, List<String> items, int stringId) {
        items.add(context.getString(stringId));
        menuOptions.add(stringId);

    }

    /**
     * Artist accounts get Share when a link exists, then Delete and Block. Others get Delete on
     * their own post, and Hide and Report on anyone else's. For example, a fan opening another
     * fan's post sees Hide and Report in that order.
     */
    final void showMoreMenu(FanFeedBean post) {
        List<Integer> menuOptions = new ArrayList<>();
        List<String> items = new ArrayList<>();
        if (SysApplication.getInstance().isArtistAccount()) {
            if (!TextUtils.isEmpty(post.sharingLink)) {
                addMenuItem(menuOptions, items, R.string.PostActionMoreSharePost);
            }
            addMenuItem(menuOptions, items, R.string.PostActionMoreDeletePost);
            addMenuItem(menuOptions, items, R.string.PostActionMoreBlockThisUser);
        } else {
            if (post.userId == SysApplication.userId) {
                addMenuItem(menuOptions, items, R.string.PostActionMoreDeletePost);
            } else {
                addMenuItem(menuOptions, items, R.string.PostActionMoreHidePost);
                addMenuItem(menuOptions, items, R.string.PostActionMoreReportPost);
            }
        }
        // The listener gets this holder, both parallel lists and the post, so it can resolve which
        // option was chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder
                .setTitle(R.string.MoreOption)
                .setItems(items.toArray(new CharSequence[items.size()]),
                        new FanFeedMoreDialogListener(this, items, post, menuOptions));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The dialog appears only for artist accounts or the post's own author. For anyone else the
     * call does nothing.
     */
    final void showDeleteDialog(FanFeedBean post) {
        if (SysApplication.getInstance().isArtistAccount() || post.userId == SysApplication.userId) {
            // Cancel is the first button and Delete the second, matching FanFeedDeleteConfirmCallback, where
            // only onSecondButton acts.
            DialogUtil.showTwoButtonDialog(context,
                    context.getString(R.string.DeletePostDBTitle),
                    context.getString(R.string.DeletePostDBBody),
                    context.getString(R.string.cancel),
                    context.getString(R.string.DeletePostDBDelete),
                    new FanFeedDeleteConfirmCallback(this, post));
        }
    }

    /**
     * Static helper that just asks the recycler view to play video, passing true.
     */
    public static final void enableVideoAutoPlay(VideoRecyclerView videoRecyclerView) {
        videoRecyclerView.playVideo(true);
    }

    /**
     * The listener gets both the holder and the post, so a long press can act on this row's data.
     */
    public final void setLongClickMenu(View v, FanFeedBean post) {
        v.setOnLongClickListener(new FanFeedLongClickListener(this, post));
    }

    /**
     * Called when given view in list of views got clicked
     *
     * @param view the view that got clicked
     */
    @OnClick
    public void onClick(View view) {
        // The post is looked up at tap time by adapter position rather than kept on the holder. A
        // null result stops all handling.
        int position = getAdapterPosition();
        FanFeedBean post = adapter.getFeedItem(position);
        if (post == null) {
            return;
        }
        // Stored as the current feed before the switch, so it is set for every view id, including
        // ones that do nothing.
        SysApplication.getInstance().setCurrentFeed(post);
        final long fanFeedId = post.postId;
        switch (view.getId()) {
            case R.id.artist_layout:
            case R.id.clPostMessageArea:
            case R.id.notzz_comment_layout:
            case R.id.notzz_edit_comment_layout:
                NavigationHelper.openFanFeed(context, post, new ExtraMap().put("zoomVideoToSmall", true));
                break;
            // Double-tap detection. A first tap on post 42 stores 42 and starts a DelayTask with
            // FanFeedTapCallback. A second tap on 42 resets the field to 0 and stars the post. A
            // tap on 42 and then on post 7 just stores 7 and starts another delayed task.
            case R.id.image_group_view:
            case R.id.video_layout:
                final boolean isVideo = view.getId() == R.id.video_layout;
                // A second tap on the same post counts as a double tap
                if (lastTappedFeedId == fanFeedId) {
                    lastTappedFeedId = 0L;
                    if (SysApplication.isLoggedIn) {
                        showStarAnimation(fanFeedId, isVideo);
                    } else {
                        // When logged out, the star action is stored on the fragment's
                        // pendingTask before the login flow starts.
                        adapter.fragment.pendingTask = () -> showStarAnimation(fanFeedId, isVideo);
                        NavigationHelper.loginThen(context, NavigationSource.TYPE_FANFEED, null);
                    }
                } else {
                    lastTappedFeedId = fanFeedId;
                    // The 250 passed to execute is the delay before FanFeedTapCallback runs for a
                    // single tap.
                    new DelayTask(new FanFeedTapCallback(this, fanFeedId, post)).execute(250);
                }
                break;
            case R.id.feed_share_social_image:
                String shareLink = post.sharingLink;
                if (!TextUtils.isEmpty(shareLink)) {
                    FeedUtils.shareLink(context, shareLink);
                }
                break;
            case R.id.artist_repost_image:
                // The repost tap is tracked before login is checked, so it is recorded even if the
                // user never logs in.
                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostRepostTap", new EventParams().setPostId(fanFeedId).putParam("type", post.getMediaType()));
                NavigationHelper.loginThen(context, NavigationSource.TYPE_FANFEED, new FanFeedShareCallback(FanFeedHolder.this, fanFeedId, post));
                break;
            // Slot n reads superStarList at index n-1, matching the order in which showFanBoard
            // filled the slots.
            case R.id.fan_layout_1:
                final SuperStarBean su1 = post.superStarList.get(0);
                NavigationHelper.openFanFeed(context, post, new ExtraMap().put("mentionUserId", su1.userId).put("mentionName", su1.getUserName()));
                break;
            case R.id.fan_layout_2:
                final SuperStarBean su2 = post.superStarList.get(1);
                NavigationHelper.openFanFeed(context, post, new ExtraMap().put("mentionUserId", su2.userId).put("mentionName", su2.getUserName()));
                break;
            case R.id.fan_layout_3:
                final SuperStarBean su3 = post.superStarList.get(2);
                NavigationHelper.openFanFeed(context, post, new ExtraMap().put("mentionUserId", su3.userId).put("mentionName", su3.getUserName()));
                break;
            // The avatar, like area and own-star area all open the boost popup. event.timestamp
            // carries the post id, not a time.
            case R.id.notzz_artist_icon:
            case R.id.notzz_like_layout:
            case R.id.my_star_layout:
                if (SysApplication.isLoggedIn) {
                    EventBus bus = EventBus.getDefault();
                    FanFeedEvent event = new FanFeedEvent(EventType.popupBoostWindow);
                    event.timestamp = fanFeedId;
                    event.feedHolder = this;
                    bus.post(event);
                } else {
                    // When logged out, FanFeedPopupCallback is stored as the pending task, while
                    // the other branches store lambdas.
                    adapter.fragment.pendingTask = new FanFeedPopupCallback(this, fanFeedId);
                    NavigationHelper.loginThen(context, NavigationSource.TYPE_FANFEED, null);
                }
                break;
            case R.id.more_image:
                if (SysApplication.isLoggedIn) {
                    showMoreMenu(post);
                } else {
                    adapter.fragment.pendingTask = () -> showMoreMenu(post);
                    NavigationHelper.loginThen(context, NavigationSource.TYPE_FANFEED, null);
                }
                break;
            case R.id.see_more_fans_button:
                NavigationHelper.openStarBoardFanFeed(context, post);
                break;
            case R.id.deep_link:
                // Only links accepted by FeedUtils.isValidDeepLink are followed, and the URL is
                // normalised by getDeepLinkUrl first.
                if (FeedUtils.isValidDeepLink(post.deepLink)) {
                    new RedirectCheckTask(adapter).execute(getDeepLinkUrl(post));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the shining star over whichever group was tapped, queues a DelayTask with 1000 that
     * hides it again, then posts the same popupBoostWindow event as a tap on the star area.
     */
    final void showStarAnimation(long fanFeedId, boolean isVideo) {
        View img = isVideo ? ivVideoShiningStar : ivImageShiningStar;
        img.setVisibility(View.VISIBLE);
        new DelayTask(() -> img.setVisibility(View.GONE)).execute(1000);
        EventBus bus = EventBus.getDefault();
        FanFeedEvent event = new FanFeedEvent(EventType.popupBoostWindow);
        event.timestamp = fanFeedId;
        event.feedHolder = this;
        bus.post(event);
    }

    /**
     * Only a prefix of exactly "Http" is lowercased: a link starting "Https" becomes one starting
     * "https", while "HTTP" or a lowercase prefix is returned unchanged. A null or empty link is
     * returned as is. The startsWith test makes sure that replaceFirst rewrites the prefix.
     */
    public static String getDeepLinkUrl(FanFeedBean feed) {
        String deepLink = feed.deepLink;
        if (!TextUtils.isEmpty(deepLink) && deepLink.startsWith("Http")) {
            deepLink = deepLink.replaceFirst("Http", "http");
        }
        return deepLink;
    }
}
