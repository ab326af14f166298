/*
 * Shows one fan-feed post, looked up by an id from the launching intent. onCreate binds views and
 * reads the post from the application cache. onResume then either renders that post or fetches it
 * through MembershipApiManager first. renderPost fills the media area, up to three top fans, up to
 * three comments, the counts and the share buttons. Starring and the post menu need login; when
 * the user is logged out, the action is kept in pendingAction and the login flow is opened.
 * Network requests receive callback objects built with this activity, and the package-private
 * methods such as toggleLoading, onPostRemoved and refreshStarViews are reachable from that
 * package.
 */
package mobi.quarador.music.standard;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedContent;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.SourceType;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.event.FlagEvent;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.TextFormatUtils;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.listener.StringCallback;
import mobi.quarador.music.standard.util.task.DelayTask;
import mobi.quarador.music.standard.util.task.RedirectCheckTask;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * onResult is the StringCallback entry point; the deep-link click hands this activity to
 * RedirectCheckTask together with the link.
 */
public class FanFeedSingleActivity extends BaseActivity implements StringCallback {
    protected static final String TAG = "FanFeedSingleActivity";
    private DisplayImageOptions stickerOptions;
    private DisplayImageOptions avatarOptions;
    /**
     * Set by the first tap on the image or video area and cleared by a second tap, so a second tap
     * while it is still set counts as a double tap.
     */
    boolean clickPending;
    /**
     * The post on screen. It stays null until found in the application cache or loaded in
     * onResume, and most handlers return early while it is null.
     */
    FanFeedBean post;
    /**
     * Action deferred until the user logs in. A FlagEvent with enabled set discards it, and
     * runPendingAction runs it once and then clears it.
     */
    SysApplicationCallback pendingAction;
    @BindView(R.id.image_main_view)
    EscapeImageView ivMainImage;
    @BindView(R.id.video_thumbnail)
    EscapeImageView ivVideoThumbnail;
    @BindView(R.id.notzz_artist_icon)
    ImageView ivAuthorAvatar;
    @BindView(R.id.notzz_share_time)
    TextView tvPostTime;
    @BindView(R.id.caption)
    TextView tvArticle;
    @BindView(R.id.image_group_view)
    RelativeLayout vImageGroup;
    @BindView(R.id.video_group_view)
    RelativeLayout vVideoGroup;
    @BindView(R.id.image_lock_layout)
    View vImageLock;
    @BindView(R.id.notzz_edit_comment_layout)
    View vCommentLayout;
    @BindView(R.id.notzz_like_layout)
    View vLikeLayout;
    @BindView(R.id.my_star_layout)
    View vMyLayout;
    @BindView(R.id.video_layout)
    AspectRatioFrameLayout flVideo;
    @BindView(R.id.notzz_id)
    TextView idView;
    @BindView(R.id.load_fans_progress)
    AVLoadingIndicatorView pbLoadStarBoard;
    @BindView(R.id.notzz_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.notzz_like_count)
    TextView tvStarCount;
    @BindView(R.id.my_star_count)
    TextView tvMyStar;
    @BindView(R.id.notzz_like_image)
    ImageView ivStar;
    @BindView(R.id.image_shining_star_image)
    ImageView ivImageShiningStar;
    @BindView(R.id.video_shining_star_image)
    ImageView ivVideoShiningStar;
    @BindView(R.id.fan_layout_1)
    View vFan1;
    @BindView(R.id.fan_layout_2)
    View vFan2;
    @BindView(R.id.fan_layout_3)
    View vFan3;
    @BindView(R.id.fan_icon_1)
    ImageView ivFanAvatar1;
    @BindView(R.id.fan_icon_2)
    ImageView ivFanAvatar2;
    @BindView(R.id.fan_icon_3)
    ImageView ivFanAvatar3;
    @BindView(R.id.fan_star_count_1)
    TextView tvFanStar1;
    @BindView(R.id.fan_star_count_2)
    TextView tvFanStar2;
    @BindView(R.id.fan_star_count_3)
    TextView tvFanStar3;
    @BindView(R.id.sub_icon_1)
    ImageView ivFanBadge1;
    @BindView(R.id.sub_icon_2)
    ImageView ivFanBadge2;
    @BindView(R.id.sub_icon_3)
    ImageView ivFanBadge3;
    @BindView(R.id.notzz_comment_1)
    TextView tvComment1;
    @BindView(R.id.notzz_comment_2)
    TextView tvComment2;
    @BindView(R.id.notzz_comment_3)
    TextView tvComment3;
    @BindView(R.id.notzz_comment_articon_1)
    ImageView ivSticker1;
    @BindView(R.id.notzz_comment_articon_2)
    ImageView ivSticker2;
    @BindView(R.id.notzz_comment_articon_3)
    ImageView ivSticker3;
    @BindView(R.id.my_icon)
    ImageView ivMyAvatar;
    @BindView(R.id.my_sub_icon)
    ImageView ivMyBadge;
    @BindView(R.id.see_more_fans_button)
    ImageView ivSeeStarBoard;
    @BindView(R.id.image_progress_bar)
    ProgressBar pbImage;
    @BindView(R.id.video_progress_bar)
    ProgressBar pbVideo;
    @BindView(R.id.more_image)
    ImageView ivMoreButton;
    @BindView(R.id.artist_repost_image)
    ImageView ivRepostButton;
    @BindView(R.id.feed_share_social_image)
    ImageView ivShare;
    @BindView(R.id.deep_link)
    Button btDeepLink;
    private ProgressDialog progressDialog;
    /**
     * Read once when the activity object is constructed; a comment by any of these profile ids
     * shows only the name and a fixed marker string.
     */
    private Set<Long> blockedUserIds = SysApplication.getInstance().getHideFanIds();
    private boolean showSuperstarExplain;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Taken from the "fanFeedId" extra; zero or a negative value closes the screen in onCreate.
     */
    long fanFeedId;
    int retryCount;
    /**
     * Created lazily by showBoostPopup, reused while it is still showing, and dismissed in
     * onDestroy.
     */
    PopupWindow boostPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fanfeed_single);
        // Each option set is built only once per instance. The avatar set differs only by the
        // extra CircleBitmapDisplayer it is given.
        if (stickerOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            stickerOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        if (avatarOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.displayer(new CircleBitmapDisplayer());
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        setupHeader(R.string.FanFeed);
        Intent intent = getIntent();
        // A missing extra yields the default 0, which the next check treats the same as an invalid
        // id.
        this.fanFeedId = intent.getLongExtra("fanFeedId", 0L);
        if (this.fanFeedId <= 0L) {
            new StringBuilder("fanFeedId: ").append(this.fanFeedId);
            finish();
            // Returning here skips ButterKnife.bind and EventBus registration, so no view field is
            // set for a screen that is already finishing.
            return;
        }
        showSuperstarExplain = intent.getBooleanExtra("isPopupSuperstarExplain", false);
        // May be null when the post is not cached; onResume then loads it from the server.
        this.post = SysApplication.getInstance().findFeedById(this.fanFeedId);
        ButterKnife.bind(this);
        // Both the group and the image start as a square of screen width; renderPost later sets
        // the group height to imageHeight for image posts.
        int screenWidth = SysApplication.getInstance().screenWidth;
        AppConfig.setViewSize(this.vImageGroup, screenWidth, screenWidth);
        AppConfig.setViewSize(this.ivMainImage, screenWidth, screenWidth);
        imageLoader.displayImage(SysApplication.getInstance().getMyIconUrl(), this.ivMyAvatar, avatarOptions);
        // With hideStarCount set, the star icons and per-fan star counts stay hidden for the life
        // of the screen, even when bindFan later fills the counts.
        if (ConfigManager.config.settings.hideStarCount) {
            findViewById(R.id.star_1).setVisibility(View.GONE);
            findViewById(R.id.star_2).setVisibility(View.GONE);
            findViewById(R.id.star_3).setVisibility(View.GONE);
            tvFanStar1.setVisibility(View.GONE);
            tvFanStar2.setVisibility(View.GONE);
            tvFanStar3.setVisibility(View.GONE);
        }
        // Registration is guarded because EventBus rejects registering the same subscriber twice;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagEvent flag) {
        // Delivered on the main thread. A disabled flag asks the server for this user's superstar
        // count on the current post, with MyStarCountCallback receiving the result.
        if (flag.enabled) {
            pendingAction = null;
        } else {
            if (post != null) {
                SysApplication.getInstance().sendNotifyEnableWait(true);
                MembershipApiManager apiManager = MembershipApiManager.getInstance();
                long postId = fanFeedId;
                long userId = SysApplication.userId;
                MyStarCountCallback callback = new MyStarCountCallback(this);
                // The request is only sent when both the post id and the user id are positive.
                if (postId > 0L && userId > 0L) {
                    // key format: "<postId>-<userId>" wrapped in quotes
                    apiManager.getFanFeedApi().fetchSuperstars(
                            Collections.singletonList("\"" + postId + "-" + userId + "\""), callback);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no cached post, the loading dialog is shown and FetchPostCallback receives the
        // fetch result. With a cached post, every resume re-renders it, which also reattaches the
        // video view.
        if (post == null) {
            toggleLoading(true);
            MembershipApiManager.getInstance().loadFanFeedPost(fanFeedId, new FetchPostCallback(this));
        } else {
            renderPost();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("onActivityResult....,requestCode ==")
                .append(requestCode).append(" ,resultCode ==").append(resultCode);
        // Billing results are offered first to the subscription manager and then to the in-app
        // purchase helper, when one exists; the first handler that claims the result ends the
        // method.
        if (IabSubsManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (IapManager.helper != null
                && IapManager.helper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
    }

    final void renderPost() {
        new StringBuilder("initData(): ").append(post);
        // A post that is still null at render time gets a toast and the screen closes, after the
        // loading dialog is dismissed.
        if (post == null) {
            toggleLoading(false);
            ToastHelper.makeText(this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Types 1 and 2 are rendered as video; every other type goes through the image branch.
        switch (post.type) {
            case 1:
            case 2: {
                vImageGroup.setVisibility(View.GONE);
                vVideoGroup.setVisibility(View.VISIBLE);

                // configure video
                bindLongClick(flVideo, post);
                bindLongClick(this.ivVideoThumbnail, post);
                FanFeedBean feed = post;
                String thumbnailUrl = feed.thumbnailUrl;
                new StringBuilder("showVideoThumbnail - thumbnailUrl: ").append(thumbnailUrl)
                        .append(", id: ").append(feed.postId);
                ImageLoader.getInstance().displayImage(thumbnailUrl, this.ivVideoThumbnail, new FanFeedThumbnailListener(this));
                final VideoManager vManager = VideoManager.getInstance();
                vManager.playFromType = post.playFromType;
                // The video view is shared per post id through VideoManager and may still be
                // attached to another layout. It is detached first, because Android throws when a
                // view that already has a parent is added to another one.
                final AutoplayVideoView vv = vManager.getVideoViewForFeed(post.postId);

                ViewGroup parent = (ViewGroup) vv.getParent();
                if (parent != null) {
                    parent.removeView(vv);
                }
                flVideo.addView(vv);

                // onPrepare
                vv.setVideoURI(Uri.parse(post.video));
                vv.setOnPreparedListener(new VideoCompletionCallback(FanFeedSingleActivity.this, vv, vManager));
                // onPlayFinished
                vv.setOnCompletionListener(() -> {
                    vv.release();
                    vManager.unsubscribeChannel();
                });
                vv.setOnErrorListener(() -> false);
                break;
            }

            default: {
                vVideoGroup.setVisibility(View.GONE);
                // show the image only when its URL starts with http
                String mainImageUrl = post.photo;
                if (!TextUtils.isEmpty(mainImageUrl) && mainImageUrl.startsWith("http")) {
                    ViewGroup.LayoutParams lpGroup = vImageGroup.getLayoutParams();
                    lpGroup.height = SysApplication.getInstance().imageHeight;
                    vImageGroup.setLayoutParams(lpGroup);

                    vImageGroup.setVisibility(View.VISIBLE);
                    pbImage.setVisibility(View.VISIBLE);

                    bindLongClick(vImageGroup, post);

                    MainImageControllerListener controllerListener = new MainImageControllerListener(this, post);

                    try {
                        Uri imageUri = Uri.parse(mainImageUrl);
                        // The text after the last dot, lowercased, decides progressive loading.
                        // For example ".../pic.JPG" gives "jpg", so it is on, while ".../pic.png"
                        // gives "png", so it is off. A URL with no dot gives index -1 + 1 = 0, so
                        // the whole URL is compared and the result is off.
                        String suffix = mainImageUrl.substring(mainImageUrl.lastIndexOf(".") + 1)
                                .toLowerCase();
                        boolean isProgressive = "jpeg".equals(suffix) || "jpg".equals(suffix);
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(imageUri)
                                .setProgressiveRenderingEnabled(isProgressive)
                                .build();
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setOldController(this.ivMainImage.getController())
                                .setControllerListener(controllerListener)
                                .setTapToRetryEnabled(true)
                                .setAutoPlayAnimations(true)
                                .build();
                        ivMainImage.setController(controller);
                    } catch (ClassCastException e) {
                        Log.e(TAG, "setMainImage ClassCastException e = " + e);
                    }
                } else {
                    vImageGroup.setVisibility(View.GONE);
                }
                break;
            }
        }
        // A null list means the top fans are not downloaded yet: bindFanStars shows the spinner,
        // and loadStarBoard is started at the end of this method.
        bindFanStars(post.isDownloadTopFans ? post.getSuperStarList() : null);
        refreshMyProfile(post.selfSuperstarCount);
        imageLoader.displayImage(FeedUtils.getAvatarUrl(false, post.userId, post.userIcon), ivAuthorAvatar, avatarOptions);
        // The relative time is computed against the device clock at render time and is not
        // refreshed afterwards.
        tvPostTime.setText(TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), post.createTime));
        tvArticle.setText(F2FComposer.getInstance().renderJson(post.userName, post.article, null));
        // Visibility is decided on the normalized link from getDeepLinkUrl.
        btDeepLink.setVisibility(FeedUtils.isValidDeepLink(getDeepLinkUrl(post)) ? View.VISIBLE : View.GONE);

        List<FanFeedComment> comments = post.getTopComments();
        // A first entry whose comment id is 0 is removed from the returned list before the slots
        // are filled.
        if (comments != null && comments.size() > 0 && comments.get(0).getCommentId() == 0) {
            comments.remove(0); // remove placeholder
        }
        int commentSize = comments != null ? comments.size() : 0;
        // The slots are filled in reverse: comment 0 goes to the third slot, comment 1 to the
        // second and comment 2 to the first. With two comments, slots three and two show them and
        // slot one is hidden.
        bindComment(tvComment3, ivSticker3, commentSize > 0? comments.get(0):null);
        bindComment(tvComment2, ivSticker2, commentSize > 1? comments.get(1):null);
        bindComment(tvComment1, ivSticker1, commentSize > 2? comments.get(2):null);

        tvStarCount.setText(String.valueOf(post.superstarCount));
        tvCommentCount.setText(String.valueOf(post.engagementCount));
        updateShareButtons(SysApplication.getInstance().isArtistAccount(), post.sharingLink);
        //下载前3个star board
        if (!post.isDownloadTopFans) {
            loadStarBoard(post.postId);
        }
    }

    /**
     * Asks for the superstar bar of a one-element id list, capped at getMaxPostCount;
     * StarBoardLoadCallback receives the result for this post id.
     */
    void loadStarBoard(final long postId) {
        try {
            MembershipApiManager.getInstance().fetchSuperstarBar(Collections.singletonList(postId),
                    SysApplication.getInstance().getMaxPostCount(),
                    new StarBoardLoadCallback(this, postId));
        } catch (Exception e) {
            // Only exceptions thrown while issuing the request land here; the fan spinner then
            // stays visible.
            Log.e(TAG, "getData - Exception: " + e);
        }
    }

    public void updateShareButtons(boolean isArtist, String sharingLink) {
        // An artist account always gets repost and never the share icon. Others get the share icon
        // only when the post has a non-empty sharing link.
        if (isArtist) {
            ivRepostButton.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.GONE);
        } else {
            ivRepostButton.setVisibility(View.GONE);
            ivShare.setVisibility( TextUtils.isEmpty(sharingLink) ? View.GONE : View.VISIBLE);
        }
    }

    private void showMyStar(int count) {
        // A negative count is shown as 0, and the icon switches to the superstar drawable only for
        // counts above 0.
        if (count < 0) {
            count = 0;
        }
        tvMyStar.setText(TextFormatUtils.formatCount(count));
        imageLoader.displayImage("drawable://" + ((count > 0) ? R.drawable.superstar : R.drawable.notzz_unlike), ivStar);
    }

    /**
     * Reloads the user's own avatar each time so a changed icon shows. The badge follows the
     * subscription state at call time.
     */
    public void refreshMyProfile(int count) {
        String fileUrl = SysApplication.getInstance().getMyIconUrl();
        imageLoader.displayImage(fileUrl, ivMyAvatar, avatarOptions);
        ivMyBadge.setVisibility(SysApplication.getInstance().isSubscribed() ? View.VISIBLE : View.GONE);
        showMyStar(count);
    }

    private void bindComment(TextView tvMessage, ImageView ivSticker, FanFeedComment comment) {
        // A missing comment or a missing author hides both the text and the sticker for that slot.
        if(comment == null) {
            tvMessage.setVisibility(View.GONE);
            ivSticker.setVisibility(View.GONE);
            return;
        }

        FanFeedUser user = comment.getUser();
        if (user == null) {
            tvMessage.setVisibility(View.GONE);
            ivSticker.setVisibility(View.GONE);
            return;
        }
        // For a blocked author, neither text nor sticker content is shown, only the display name
        // with the marker.
        if (blockedUserIds.contains(user.getMemberAppProfileId())) {
            ivSticker.setVisibility(View.GONE);
            tvMessage.setText(FeedUtils.buildNameMessage(user.getDisplayName(), "\ud83d\udeab"));
            tvMessage.setVisibility(View.VISIBLE);
            return;
        }

        String userName = FeedUtils.getDisplayName(user.getIsArtist(), user.getMemberAppProfileId(), user.getDisplayName());
        FanFeedContent content = comment.getContent();
        // Type 0 renders the article text and hides the sticker. Type 4 shows the name and a
        // sticker whose path comes from the "photo" field of the JSON metadata. Any other type
        // changes neither view before the message is made visible.
        switch (content.getType()) {
            case 0:
                ivSticker.setVisibility(View.GONE);
                tvMessage.setText(F2FComposer.getInstance().renderJson(userName, content.getArticle(), null));
                break;
            case 4:
                tvMessage.setText(FeedUtils.buildNameMessage(userName, null));
                // If the metadata is not valid JSON, the exception is swallowed: the message shows
                // just the name and the sticker keeps its previous visibility.
                try {
                    JSONObject json = new JSONObject(content.getMetadata());
                    String articon = json.optString("photo");
                    String stickerPicUrl = StickerManager.resolveArticonPath(articon);
                    imageLoader.displayImage(stickerPicUrl, ivSticker, stickerOptions);
                    ivSticker.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    new StringBuilder("setComment - JSONException: ").append(e);
                }
                break;
        }
        tvMessage.setVisibility(View.VISIBLE);
    }

    private static String getDeepLinkUrl(FanFeedBean feed) {
        String deepLink = feed.deepLink;
        if (!TextUtils.isEmpty(deepLink) && deepLink.startsWith("Http")) {
            deepLink = deepLink.replaceFirst("Http", "http");
        }
        return deepLink;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // show popup dialog
        if (hasFocus && showSuperstarExplain) {
            showSuperstarExplain = false;
            promptStarDialog();
        }
    }

    public void bindFanStars(List<SuperStarBean> superStarList) {
        // A null list counts as not loaded and shows the spinner, while an empty list hides both
        // the spinner and all three slots. For example, two fans fill slots one and two and hide
        // slot three; "see more" appears only with at least one fan.
        int fanCount = superStarList == null ? 0 : superStarList.size();
        pbLoadStarBoard.setVisibility(superStarList == null ? View.VISIBLE : View.GONE);
        ivSeeStarBoard.setVisibility(fanCount > 0 ? View.VISIBLE : View.GONE);

        bindFan(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1, fanCount > 0 ? superStarList.get(0) : null);
        bindFan(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2, fanCount > 1 ? superStarList.get(1) : null);
        bindFan(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3, fanCount > 2 ? superStarList.get(2) : null);
    }

    private void bindFan(View vFan, ImageView avatarView, ImageView badgeView, TextView starView, SuperStarBean superStarBean) {
        if (superStarBean == null) {
            vFan.setVisibility(View.GONE);
            return;
        }

        String userIcon = superStarBean.getUserIcon();
        long userId = superStarBean.userId;
        // The current user's own row uses the locally known avatar URL instead of the one from the
        // server. The positive-id test keeps a zero id on both sides from matching.
        if (userId > 0 && userId == SysApplication.userId) {
            userIcon = SysApplication.getInstance().getMyIconUrl();
        }
        imageLoader.displayImage(userIcon, avatarView, avatarOptions);
        starView.setText(TextFormatUtils.formatCount(superStarBean.starCount));

        badgeView.setVisibility(
                FeedUtils.shouldShowSubIcon(superStarBean.isSuperFan, superStarBean.userId)
                        ? View.VISIBLE
                        : View.GONE);

        vFan.setVisibility(View.VISIBLE);
    }

    /**
     * Text and resource id are appended together, so index i of itemTexts always belongs to index
     * i of itemIds; PostMoreMenuListener receives both lists.
     */
    private void addMenuItem(List<Integer> itemIds, List<String> itemTexts, int itemResId) {
        itemTexts.add(getString(itemResId));
        itemIds.add(itemResId);
    }

    @OnClick
    public void onClick(View view) {
        // Every click is ignored until a post is loaded, which also protects the superStarList
        // reads below.
        if (post == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.artist_layout:
            case R.id.clPostMessageArea:
            case R.id.notzz_comment_layout:
            case R.id.notzz_edit_comment_layout: {
                // These areas open the post in the full feed view with the "zoomVideoToSmall"
                // extra.
                NavigationHelper.openFanFeed(this, post,
                        new ExtraMap().put("zoomVideoToSmall", true));
                break;
            }
            case R.id.artist_repost_image: {
                // The repost tap is tracked before the login gate, so it is counted even if the
                // user never logs in; ShareAfterLoginCallback runs after login.
                SysApplication.getInstance().tracker.track("FanPostRepostTap",
                        new com.talmetec.events.EventParams().setPostId(fanFeedId).putParam("type", post.getMediaType())
                );
                NavigationHelper.loginThen(this, SourceType.TYPE_FANFEED,
                        new ShareAfterLoginCallback(this));
                break;
            }
            case R.id.deep_link: {
                if (FeedUtils.isValidDeepLink(post.deepLink)) {
                    // The normalized link is resolved in a RedirectCheckTask built with this
                    // activity.
                    new RedirectCheckTask(this).execute(getDeepLinkUrl(post));
                }
                break;
            }
            case R.id.video_layout:
            case R.id.image_group_view: {
                // On a double tap the overlay star matches the tapped area: video_layout uses the
                // video overlay and image_group_view the image overlay.
                boolean isVideo = view.getId() == R.id.video_layout;
                if (clickPending) { // double click
                    clickPending = false; // clear
                    if (SysApplication.isLoggedIn) { // check before run
                        showStarAnimation(isVideo);
                    } else {
                        pendingAction = (() -> showStarAnimation(isVideo)); // delay to run
                        NavigationHelper.loginThen(FanFeedSingleActivity.this, SourceType.TYPE_FANFEED, null);
                    }
                } else {
                    clickPending = true; // start timing, 250ms
                    new DelayTask(new ResumeRefreshCallback(FanFeedSingleActivity.this))
                            .execute(250);
                }
                break;
            }
            case R.id.see_more_fans_button: {
                NavigationHelper.openStarBoardFanFeed(this, post);
                break;
            }
            case R.id.feed_share_social_image: {
                String shareUrl = post.sharingLink;
                if (!TextUtils.isEmpty(shareUrl)) {
                    FeedUtils.shareLink(this, shareUrl);
                }
                break;
            }
            case R.id.more_image: {
                // A logged-out user gets RefreshAfterLoginCallback kept as pendingAction while the
                // login flow opens.
                if (SysApplication.isLoggedIn) {
                    showPostMenu(post);
                } else {
                    pendingAction = (new RefreshAfterLoginCallback(FanFeedSingleActivity.this));
                    NavigationHelper.loginThen(FanFeedSingleActivity.this, SourceType.TYPE_FANFEED, null);
                }
                break;
            }
            case R.id.my_star_layout: // like_layout, artist_icon
            case R.id.notzz_artist_icon:
            case R.id.notzz_like_layout: {
                if (SysApplication.isLoggedIn) { // check before run
                    tapStar();
                } else {
                    pendingAction = this::tapStar; // delay to run
                    NavigationHelper.loginThen(this, SourceType.TYPE_FANFEED, null);
                }
                break;
            }
            case R.id.fan_layout_1: {
                // Fan slot k reads index k - 1 of superStarList, the same order bindFanStars
                // fills. The post is opened with that fan's id and name as a mention.
                FanFeedBean tempPost = post;
                SuperStarBean fan = post.superStarList.get(0);
                NavigationHelper.openFanFeed(this, tempPost,
                        new ExtraMap()
                                .put("mentionUserId", fan.userId)
                                .put("mentionName", fan.getUserName()));
                break;
            }
            case R.id.fan_layout_2: {
                FanFeedBean tempPost = post;
                SuperStarBean fan = post.superStarList.get(1);
                NavigationHelper.openFanFeed(this, tempPost,
                        new ExtraMap()
                                .put("mentionUserId", fan.userId)
                                .put("mentionName", fan.getUserName()));
                break;
            }
            case R.id.fan_layout_3: {
                FanFeedBean tempPost = post;
                SuperStarBean fan = post.superStarList.get(2);
                NavigationHelper.openFanFeed(this, tempPost,
                        new ExtraMap()
                                .put("mentionUserId", fan.userId)
                                .put("mentionName", fan.getUserName()));
                break;
            }
            default:
        }
    }

    private void bindLongClick(View target, FanFeedBean feed) {
        // The same PostLongClickListener is used for the video frame, the thumbnail and the image
        // group, each bound to the post as it was at render time.
        target.setOnLongClickListener(new PostLongClickListener(this, feed));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribing when leaving stops the video channel; renderPost attaches the view again
        // on the next resume.
        VideoManager vManager = VideoManager.getInstance();
        if (vManager != null) {
            vManager.unsubscribeChannel();
        }
    }

    final void showPostMenu(FanFeedBean post) {
        List<Integer> itemIds = new ArrayList<>();
        List<String> itemTexts = new ArrayList<>();

        // The menu depends on the viewer. An artist account gets share (only with a link), delete
        // and block. The post's author gets delete only. Anyone else gets hide and report.
        if (SysApplication.getInstance().isArtistAccount()) {
            if (!TextUtils.isEmpty(post.sharingLink)) {
                addMenuItem(itemIds, itemTexts, R.string.PostActionMoreSharePost);
            }
            addMenuItem(itemIds, itemTexts, R.string.PostActionMoreDeletePost);
            addMenuItem(itemIds, itemTexts, R.string.PostActionMoreBlockThisUser);
        } else if (post.userId == SysApplication.userId) {
            addMenuItem(itemIds, itemTexts, R.string.PostActionMoreDeletePost);
        } else {
            addMenuItem(itemIds, itemTexts, R.string.PostActionMoreHidePost);
            addMenuItem(itemIds, itemTexts, R.string.PostActionMoreReportPost);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.MoreOption)
                .setItems(itemTexts.toArray(new CharSequence[itemTexts.size()]),
                        new PostMoreMenuListener(this, itemTexts, post, itemIds));
        AlertDialog dialog = builder.create();
        // Touching outside closes the menu with no action taken.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    final void confirmDelete(final FanFeedBean post) {
        boolean isArtist = SysApplication.getInstance().isArtistAccount();
        // Only an artist account or the post's author gets the confirmation; for anyone else the
        // call does nothing.
        if (isArtist || post.userId == SysApplication.userId) {
            DialogUtil.showTwoButtonDialog(this,
                    getString(R.string.DeletePostDBTitle),
                    getString(R.string.DeletePostDBBody),
                    getString(R.string.cancel),
                    getString(R.string.DeletePostDBDelete),
                    new DeletePostConfirmCallback(this, post)
            );
        }
    }

    void reportPost(FanFeedBean feed, String reason) {
        // The loading dialog stays until toggleLoading(false) runs, for example from
        // onPostRemoved.
        toggleLoading(true);
        MembershipApiManager.getInstance().reportPost(feed.postId, reason, new ReportPostCallback(this));
    }

    void deletePost(FanFeedBean feed) {
        toggleLoading(true);
        MembershipApiManager.getInstance().deletePost(feed.postId, new DeletePostResultCallback(this));
    }

    void hidePost(FanFeedBean feed) {
        toggleLoading(true);
        MembershipApiManager.getInstance().hidePost(feed.postId, new HidePostResultCallback(this, feed));
    }

    // drops the current post from the cached feed list and closes the screen
    void onPostRemoved() {
        // The current-feed reference is cleared before the cached list is searched by post id.
        SysApplication.getInstance().setCurrentFeed(null);
        List<FanFeedBean> posts = SysApplication.getInstance().fanFeedList;
        if (posts != null) {
            for (FanFeedBean post1 : posts) {
                // The loop stops right after the first match is removed. Removing from a list such
                // as ArrayList inside a for-each and then continuing would throw
                // ConcurrentModificationException. The change event is posted only when something
                // was removed.
                if (post.postId == post1.postId) {
                    posts.remove(post1);
                    EventBus.getDefault().post(new FanFeedEvent(EventType.notifyDataSetChanged));
                    break;
                }
            }
        }
        // The loading dialog opened by deletePost or hidePost is closed before the screen
        // finishes.
        toggleLoading(false);
        finish();
    }

    void refreshStarViews() {
        // Redraws the total, the fan slots and the user's own count from the post's current fields
        // without a network call.
        tvStarCount.setText(String.valueOf(post.superstarCount));
        bindFanStars(post.superStarList);
        showMyStar(post.selfSuperstarCount);
    }

    void runPendingAction() {
        if (pendingAction != null) {
            // The action is cleared after it runs, so it runs at most once.
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed here because a popup still showing when its activity is destroyed
        // leaks its window.
        if (boostPopup != null) {
            boostPopup.dismiss();
            boostPopup = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    final void promptStarDialog() {
        // The first-like explanation is recorded as done before the dialog is shown, so it is
        // recorded even if the user backs out.
        SysApplication.getInstance().setFirstLikeNotzzDone();
        FeedUtils.showSuperstarExplain(this, new BackClickListener(this));
    }

    final void showStarAnimation(boolean isVideo) {
        // The overlay star stays visible for 1000 ms via DelayTask, and the star action itself
        // runs right away.
        ImageView ivStar = isVideo ? ivVideoShiningStar : ivImageShiningStar;
        ivStar.setVisibility(View.VISIBLE);
        new DelayTask(() -> ivStar.setVisibility(View.GONE))
                .execute(1000);
        tapStar();
    }

    void toggleLoading(boolean isLoading) {
        if (isLoading) {
            // Only one dialog exists at a time, so a second show request while one is open does
            // nothing. Dismissing drops the reference so the next request builds a fresh dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.uv_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    final void tapStar() {
        if (post == null) {
            return;
        }
        // A first star (own count 0) sends a boost of 1 at once through FirstBoostListener; once
        // the user has starred, the boost popup opens instead.
        if (post.selfSuperstarCount == 0) {
            FanFeedBoostManager.getInstance().callBoostApi(findOrCreateFan(post.postId, 0), 1,
                    new FirstBoostListener(this));
        } else {
            showBoostPopup();
        }
    }

    final void showBoostPopup() {
        if (post == null) {
            return;
        }
        // A popup that is still showing is reused; otherwise a new one is created.
        if (boostPopup == null || !boostPopup.isShowing()) { // create popup
            boostPopup = FeedUtils.createBoostPopup(this);
        }
        int numCredits = post.selfSuperstarCount;
        SuperStarBean eachBoost = FeedUtils.getTopSuperstar(post);
        // The to-first action only gets a listener when getStarsToFirst returns more than 0, and
        // boost-all only when getBoostCredits is positive; otherwise null is passed.
        int myCredit = FeedUtils.getStarsToFirst(eachBoost, SysApplication.userId, numCredits);
        int boostAllTotalSlots = FeedUtils.getBoostCredits();
        FanFeedBoostManager boostManager = FanFeedBoostManager.getInstance();
        SuperStarBean fan = findOrCreateFan(post.postId, numCredits);
        boostManager
                .bindPopupBoostButtons(FanFeedSingleActivity.this,
                        fan,
                        boostPopup,
                        myCredit,
                        myCredit > 0 ? new FanFeedBoostToFirstListener(this) : null,
                        boostAllTotalSlots,
                        boostAllTotalSlots > 0 ? new FanFeedBoostAllListener(this) : null,
                        new PopupBoostListener(this));
        // The popup is anchored to its own content view and placed at the bottom of the window.
        boostPopup.showAtLocation(boostPopup.getContentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The user's own superstar entry for a post is cached in the application under key (1, postId,
     * userId). When absent, it is built from the user's profile and stored, so later calls return
     * the same object. starCount is overwritten with slideValue on every call, which changes the
     * cached entry too.
     */
    private static SuperStarBean findOrCreateFan(long postId, int slideValue) {
        SuperStarBean superstar = SysApplication.getInstance().getComment(1, postId, SysApplication.userId);
        if (superstar == null) {
            SuperStarBean created = new SuperStarBean();
            created.postId = postId;
            created.userId = SysApplication.userId;
            superstar = created.useMyProfile();
            SysApplication.getInstance().putComment(1, postId, SysApplication.userId, superstar);
        }
        superstar.starCount = slideValue;
        return superstar;
    }

    @Override
    public void onResult(String url) {
        // An empty or null result is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // The decoded URL is only used to test for the app's own protocol. Matches open
            // MainActivity with the decoded data; any other link is opened as ACTION_VIEW with the
            // original, undecoded URL.
            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            Intent intent;
            if (SysApplication.isOpenProtocolUrl(decodeUrl)) {
                intent = new Intent(this, MainActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(decodeUrl));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException - ex: " + e);
        }
    }
}
