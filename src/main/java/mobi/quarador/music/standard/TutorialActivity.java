/*
 * Shows one feed post as a two-step guided tutorial. It takes a post id from the launching intent
 * and gets the post from the app's cache, or from the membership API when it is not cached. It
 * then fills in the image, caption, top fans, latest comments and counts. Tapping any of several
 * post areas moves `state` from WELCOME to COMMENT and reveals a comment box limited to three
 * lines. The back key only acts in the COMMENT step, where the user may confirm leaving. `post`,
 * `loadingDialog`, `sharePopup` and `pendingTask` are shared by the binding code, the boost popup
 * listeners and the EventBus handler, and all of them run on the main thread.
 */
package mobi.quarador.music.standard;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedBoost;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetBoostsResponse;
import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedStarUser;
import io.swagger.client.membership.model.MemberAppProfilePreference;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.aggregate.PageType;
import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.event.FlagEvent;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.LineUtils;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.TextFormatUtils;
import mobi.quarador.music.standard.util.TwoButtonCallback;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;
import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.StringCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;
import mobi.quarador.music.standard.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TutorialActivity extends BaseActivity implements View.OnClickListener, StringCallback {

    private final AppConfig layoutHelper = SysApplication.getInstance().sharedPrefsManager;
    ImageLoader imageLoader = ImageLoader.getInstance();

    // App data

    private DisplayImageOptions postImageOptions;
    /**
     * Image options for circle-cropped avatars, built once in `onCreate`. `postImageOptions` above
     * serves the main post image and comment stickers.
     */
    private DisplayImageOptions avatarOptions;
    /**
     * Non-null only while a dialog created by `setLoading(true)` exists; `setLoading` treats null
     * as "no dialog up".
     */
    private ProgressDialog loadingDialog;

    // App variables

    private TutorialPage state = TutorialPage.WELCOME;
    /**
     * User ids whose comments `bindCommentView` masks with only the name and a sign; read once
     * when the activity is constructed.
     */
    private Set<Long> blockedUserIds = SysApplication.getInstance().getHideFanIds();

    // Data variables
    private PopupWindow sharePopup;
    /**
     * Set from the intent extra and consumed once, in the first `onWindowFocusChanged` that has
     * focus.
     */
    private boolean showSuperstarExplain;
    /**
     * Taken from the "postId" extra, or from "notzzId" when that is below 1; `onCreate` finishes
     * the activity if both give a value below 1.
     */
    long postId;
    /**
     * Null until found in the app cache or fetched in `onResume`; `onClick`, `showBoostPopup` and
     * `confirmDelete` return early while it is null.
     */
    FeedPostBean post;
    SuperStarBean mySuperstar;

    /**
     * Run at most once, after the boost refresh in `onMessageEvent` completes or fails; it is
     * dropped when an enabled `FlagEvent` arrives.
     */
    SysApplicationCallback pendingTask;

    /**
     * Keeps at most one dialog. A second `setLoading(true)` while one exists does nothing, so the
     * boost listeners can call it repeatedly without stacking dialogs. Turning it off dismisses
     * the dialog and clears the reference only if the dialog is still showing, so the next `true`
     * builds a fresh one.
     */
    private void setLoading(boolean enabled) {
        if (enabled) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage(getString(R.string.uv_loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);

        {

            // Settings shared by the post image options: no memory cache, disk cache on, and EXIF
            // orientation applied when decoding.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);

            // Image options

            {

                // `bitmapConfig` returns the same builder, so `imageBuilder` and `builder` are one
                // object. RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
                DisplayImageOptions.Builder imageBuilder = builder.bitmapConfig(Bitmap.Config.RGB_565);

                // The same drawable serves as the loading placeholder and the failure image.
                imageBuilder.showImageOnFail(R.drawable.notzz_icon);
                imageBuilder.showImageOnLoading(R.drawable.notzz_icon);

                postImageOptions = imageBuilder.build();
            }

            // Avatar options

            {
                // A separate builder keeps the circle displayer out of `postImageOptions`. It
                // repeats the cache and EXIF settings used above.
                DisplayImageOptions.Builder avatarBuilder = new DisplayImageOptions.Builder();
                avatarBuilder.displayer(new CircleBitmapDisplayer());
                avatarBuilder.cacheInMemory(false);
                avatarBuilder.cacheOnDisk(true);
                avatarBuilder.considerExifParams(true);

                avatarOptions = avatarBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
            }
        }

        setupHeader(R.string.menu_notzz);

        Intent i = getIntent();
        // Example: with extras postId absent and notzzId=42, `postId` ends as 42. With both absent
        // it stays 0, and the activity finishes before any view is bound.
        postId = i.getLongExtra("postId", 0);
        if (postId < 1) {
            postId = i.getLongExtra("notzzId", 0);
        }
        if (postId < 1) {
            finish();
            return;
        }
        // May return null; in that case `onResume` fetches the post from the API.
        post = SysApplication.getInstance().findPostById(postId);
        showSuperstarExplain = i.getBooleanExtra("isPopupSuperstarExplain", false);

        // Binding must follow `setContentView` and come before any `@BindView` field is touched.
        // The early return above leaves the views unbound, and nothing uses them on that path.
        ButterKnife.bind(this);

        {
            // Makes the image area a square whose side is the smaller screen dimension, e.g.
            // 1080×1920 gives 1080×1080.
            int w = SysApplication.getInstance().getSmallerScreenSize();

            AppConfig.setViewSize(mainImageLayout, w, w);

            AppConfig.setViewSize(mainImage, w, w);
        }

        // The artist avatar is a bundled drawable loaded through the image loader, so it gets the
        // same circle crop as other avatars.
        imageLoader.displayImage("drawable://2131231055",
                ivArtistAvatar, avatarOptions);

        // A remote config experiment hides the three top-fan rows and their star counts.
        if (ConfigManager.config.experiment.hideStars) {
            findViewById(R.id.star_1).setVisibility(View.GONE);
            findViewById(R.id.star_2).setVisibility(View.GONE);
            findViewById(R.id.star_3).setVisibility(View.GONE);

            tvFanStar1.setVisibility(View.GONE);
            tvFanStar2.setVisibility(View.GONE);
            tvFanStar3.setVisibility(View.GONE);
        }

        // The guard avoids registering twice, which greenrobot EventBus rejects with an exception;
        // `onDestroy` unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The tutorial hides the header and the starboard section that the shared layout contains.
        findViewById(R.id.header_layout).setVisibility(View.GONE);
        findViewById(R.id.starboard).setVisibility(View.GONE);

        // Caption limited to three lines and each preview comment to one line, all cut with a
        // trailing ellipsis.
        tvArticle.setMaxLines(3);

        tvComment1.setMaxLines(1);
        tvComment2.setMaxLines(1);
        tvComment3.setMaxLines(1);

        tvArticle.setEllipsize(TextUtils.TruncateAt.END);
        tvComment1.setEllipsize(TextUtils.TruncateAt.END);
        tvComment2.setEllipsize(TextUtils.TruncateAt.END);
        tvComment3.setEllipsize(TextUtils.TruncateAt.END);

        // Fills the artist name into the welcome title string.
        tvWelcomeTitle.setText(getString(R.string.TutorialWelcomeTextArtist, getString(R.string.artistName)));

        // Starts the endless bounce of the "tap here" hint.
        animateTapHere();
    }

    /**
     * Moves the hint up 25 pixels over 300 ms, then back down 25 pixels. The end of the down move
     * calls this method again, so the hint bounces with zero net drift for as long as the
     * animations keep running.
     */
    void animateTapHere() {
        tvTapHere.animate().translationYBy(-25).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tvTapHere.animate().translationYBy(25).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateTapHere();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // `onResume` runs on every return to the activity, so a loaded post is rebound each time.
        // Only a missing post triggers the network fetch and the blocking dialog.
        if (post == null) {
            setLoading(true);

            // On success the fetched post is wrapped, stored as the app's current post, and bound.
            // The long-click handlers are attached only after the post exists.
            MembershipApiManager.getInstance().getPost(postId, new ApiCallback2() {
                @Override
                public void onSuccess(Object result) {
                    if (result instanceof FeedGetPostResponse) {
                        FeedPost feedPost = ((FeedGetPostResponse) result).getData();
                        post = new FeedPostBean(feedPost);
                        SysApplication.getInstance().currentPost = post;
                        setLoading(false);
                        setupVideoLongClick();
                        setupImageLongClick();
                        bindPost();
                    } else {
                        // A success callback whose result is not a `FeedGetPostResponse` is
                        // treated as an error. The error path toasts "post not exist" and closes
                        // the screen.
                        onError(result);
                    }
                }

                @Override
                public void onError(Object error) {
                    setLoading(false);
                    ToastHelper.makeText(TutorialActivity.this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            setupVideoLongClick();
            setupImageLongClick();
            bindPost();
        }

        // Logs a page-view event on each resume while the tutorial is still on its first step.
        if (state == TutorialPage.WELCOME) {
            SysApplication.getInstance().tracker.trackEvent("TutorialWelcomePV");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes first to the subscription manager, then to the in-app purchase manager
        // if one exists. The first manager that claims it stops further handling.
        if (IabSubsManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (IapManager.instance == null) {
            return;
        }

        if (IapManager.instance.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the WELCOME step, so the user has to tap the post before leaving.
        // Only the COMMENT step offers the exit dialog.
        if (state != TutorialPage.COMMENT)
            return;

        // The first button (cancel) does nothing. The second (yes) records the tutorial preference
        // and closes the screen.
        DialogUtil.showTwoButtonDialog(this,
                "",
                getString(R.string.TutorialExitText),
                getString(R.string.cancel).toUpperCase(),
                getString(R.string.yes).toUpperCase(),
                getResources().getColor(R.color.tutorial_main_color),
                new TwoButtonCallback() {
                    @Override
                    public void onFirstButton() {

                    }

                    @Override
                    public void onSecondButton() {
                        // Sends FEED_TUTORIAL_COUNT=1 as a profile preference. Both API callbacks
                        // are empty and `finish()` runs right away, so the activity closes without
                        // waiting for or checking the result.
                        List<MemberAppProfilePreference> configList = new ArrayList<>();

                        {
                            MemberAppProfilePreference config = new MemberAppProfilePreference();
                            config.setPreferenceKey("FEED_TUTORIAL_COUNT");
                            config.setPreferenceValue(1);
                            configList.add(config);
                        }

                        MembershipApiManager.getInstance().updateProfilePreferences(configList, new ApiCallback2() {
                            @Override
                            public void onSuccess(Object result) {

                            }

                            @Override
                            public void onError(Object error) {

                            }
                        });

                        finish();
                    }
                });
    }

    /**
     * Views filled by `ButterKnife.bind` in `onCreate`; they are null before that call.
     */
    @BindView(R.id.notzz_image)
    EscapeImageView mainImage;

    @BindView(R.id.notzz_image_progress_bar)
    ProgressBar imageProgressBar;

    @BindView(R.id.notzz_artist_icon)
    ImageView ivArtistAvatar;

    @BindView(R.id.artist_badge)
    ImageView ivArtistBadge;

    @BindView(R.id.load_fans_progress)
    AVLoadingIndicatorView pbLoadStarBoard;

    @BindView(R.id.see_more_fans_button)
    ImageView ivSeeStarBoard;

    @BindView(R.id.fan_icon_1)
    ImageView ivFanAvatar1;

    @BindView(R.id.sub_icon_1)
    ImageView ivFanBadge1;

    @BindView(R.id.fan_star_count_1)
    TextView tvFanStar1;

    @BindView(R.id.fan_icon_2)
    ImageView ivFanAvatar2;

    @BindView(R.id.sub_icon_2)
    ImageView ivFanBadge2;

    @BindView(R.id.fan_star_count_2)
    TextView tvFanStar2;

    @BindView(R.id.fan_icon_3)
    ImageView ivFanAvatar3;

    @BindView(R.id.sub_icon_3)
    ImageView ivFanBadge3;

    @BindView(R.id.fan_star_count_3)
    TextView tvFanStar3;

    @BindView(R.id.notzz_image_layout)
    RelativeLayout mainImageLayout;

    @BindView(R.id.notzz_like_shining_image)
    ImageView ivImageShiningStar;

    @BindView(R.id.video_layout)
    AspectRatioFrameLayout videoLayout;

    @BindView(R.id.video_thumbnail)
    EscapeImageView videoThumbnail;

    @BindView(R.id.video_notzz_like_shining_image)
    ImageView videoShiningImage;

    @BindView(R.id.video_progress_bar)
    ProgressBar videoProgressBar;

    @BindView(R.id.notzz_share_time)
    TextView tvPostTime;

    @BindView(R.id.ivFanFeedBadge)
    ImageView ivFanFeedBadge;


    @BindView(R.id.deep_link)
    Button btDeepLink;

    @BindView(R.id.feed_share_social_image)
    ImageView ivShare;

    @BindView(R.id.caption)
    TextView tvArticle;

    @BindView(R.id.notzz_comment_count)
    TextView tvCommentCount;

    @BindView(R.id.notzz_comment_articon_1)
    ImageView ivSticker1;

    @BindView(R.id.notzz_comment_1)
    TextView tvComment1;

    @BindView(R.id.notzz_comment_articon_2)
    ImageView ivSticker2;

    @BindView(R.id.notzz_comment_2)
    TextView tvComment2;

    @BindView(R.id.notzz_comment_articon_3)
    ImageView ivSticker3;

    @BindView(R.id.notzz_comment_3)
    TextView tvComment3;

    @BindView(R.id.notzz_like_count)
    TextView tvStarCount;

    @BindView(R.id.my_rating_layout)
    View vMyLayout;

    @BindView(R.id.my_icon)
    ImageView ivMyAvatar;

    @BindView(R.id.notzz_like_image)
    ImageView ivStar;

    @BindView(R.id.my_sub_icon)
    ImageView ivMyBadge;

    @BindView(R.id.my_star_count)
    TextView tvMyStar;

    @BindView(R.id.star_1)
    View vFan1;

    @BindView(R.id.star_2)
    View vFan2;

    @BindView(R.id.star_3)
    View vFan3;

    @BindView(R.id.comment_layout)
    ConstraintLayout commentLayout;

    @BindView(R.id.comment_editText)
    EditText editText;

    @BindView(R.id.articon_button)
    ImageView articonButton;

    @BindView(R.id.send_button)
    ImageView sendButton;

    @BindView(R.id.tvTapHere)
    TextView tvTapHere;

    @BindView(R.id.tvWelcome)
    TextView tvWelcome;

    @BindView(R.id.tvWelcomeTitle)
    TextView tvWelcomeTitle;

    @BindView(R.id.feed_lock_layout)
    View lockLayout;

    /**
     * Requires `post` to be non-null; it is called only after the cache lookup or the API fetch
     * has set it. It refreshes every visible part of the post card from that bean.
     */
    final void bindPost() {
        FeedPostBean notzz = post;

        // LIVE posts are treated like VIDEO posts.
        boolean isVideoPost = (notzz.getPostType() == FeedPost.PostTypeEnum.VIDEO) || (notzz.getPostType() == FeedPost.PostTypeEnum.LIVE);

        // The video player area is always hidden here. Video and live posts show a static
        // placeholder in the main image view instead.
        videoLayout.setVisibility(View.GONE);

        ivArtistBadge.setVisibility(post.getSubscriberOnly() ? View.VISIBLE : View.GONE);

        // An empty URL is used when the post has no multimedia.
        String mediaUrl = notzz.getMultimedia() != null ? notzz.getMultimedia().getMediaPhotoUrl() : "";

        if (!isVideoPost) {
            // The progress bar appears when loading starts and is hidden on completion unless the
            // post is a video that is still processing.
            imageLoader.displayImage(mediaUrl, mainImage, postImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    imageProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    boolean isProcessing = (post.getPostType() == FeedPost.PostTypeEnum.VIDEO) && (post.getPostStatus() == FeedPost.PostStatusEnum.PROCESSING);
                    if (!isProcessing)
                        imageProgressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // Placeholder drawable shown in place of video content; it is loaded without options,
            // so no placeholder, failure image or circle crop applies.
            imageLoader.displayImage("drawable://2131231055",
                    mainImage);
        }

        // An empty star list is shown like a list that is still loading
        bindFanStars(post.getSuperStarList().isEmpty() ? null : post.getSuperStarList());

        // The current user's own boost count on this post, or 0 when the post has no per-user
        // data.
        int superstarCount = notzz.getMe() != null ? notzz.getMe().getBoosted() : 0;

        updateMyStar(superstarCount);

        // The artist label, with a suffix for subscriber-only posts, is passed to `renderMacros`
        // as the name at the front of the caption.
        String artistName = getString(R.string.notzz_name);
        if (post.getSubscriberOnly()) {
            artistName += " " + getString(R.string.FeedSuperArticlePrefix);
        }

        // A post without context renders an empty message with no macro arguments.
        String message = notzz.getContext() != null ? notzz.getContext().getMessage() : "";
        Map<String, Object> args = notzz.getContext() != null ? notzz.getContext().getMacroArguments() : null;

        tvArticle.setText(F2FComposer.getInstance().renderMacros(artistName, message, args, null));

        // Age of the post relative to the current clock.
        tvPostTime.setText(TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), post.getCreatedAt().getMillis()));

        // A fan-feed deep link shows both the badge and the button. Any other valid link shows
        // only the button. Otherwise both stay hidden.
        int visibilityOfFanFeedImage = View.GONE;
        int visibilityOfDeepLinkButton = View.GONE;
        if (FeedUtils.isFanFeedDeepLink(post.getDeepLink())) {
            visibilityOfFanFeedImage = View.VISIBLE;
            visibilityOfDeepLinkButton = View.VISIBLE;
        } else if (FeedUtils.isValidDeepLink(post.getDeepLink())) {
            visibilityOfDeepLinkButton = View.VISIBLE;
        }
        ivFanFeedBadge.setVisibility(visibilityOfFanFeedImage);
        btDeepLink.setVisibility(visibilityOfDeepLinkButton);

        List<FeedComment> comments = post.getTopComments();
        int engagementCount = post.getEngagementCount();

        tvCommentCount.setText(String.valueOf(engagementCount));

        // A leading comment with id 0 is removed from the list before display.
        if (comments != null && comments.size() > 0 && comments.get(0).getCommentId() == 0) {
            comments.remove(0);
        }
        // The preview slots take comments from the end of the list. Example: with c0..c4, slot 1
        // gets c4, slot 2 c3, slot 3 c2. With only c0 and c1, slot 1 gets c1, slot 2 c0, and slot
        // 3 is hidden.
        int commentCount = comments == null ? 0 : comments.size();
        bindCommentView(tvComment1, ivSticker1, commentCount > 0 ? comments.get(commentCount - 1) : null);
        bindCommentView(tvComment2, ivSticker2, commentCount > 1 ? comments.get(commentCount - 2) : null);
        bindCommentView(tvComment3, ivSticker3, commentCount > 2 ? comments.get(commentCount - 3) : null);

        // The total superstar count for the post, separate from the engagement count shown on the
        // comment icon.
        tvStarCount.setText(String.valueOf(post.getSuperstarCount()));

        // The share icon shows only when the post has a non-empty shared URL.
        int share_visibility = TextUtils.isEmpty(post.getSharedUrl()) ? View.GONE : View.VISIBLE;
        ivShare.setVisibility(share_visibility);
    }

    /**
     * Redraws the "my rating" row: avatar, subscriber badge, count and star icon. It is also
     * called after `onMessageEvent` refreshes the count from the server.
     */
    public void updateMyStar(int superstarCount) {
        String myPhotoUrl = SysApplication.getInstance().getMyIconUrl();
        imageLoader.displayImage(myPhotoUrl, ivMyAvatar, avatarOptions);

        ivMyBadge.setVisibility(SysApplication.getInstance().isSubscribed() ? View.VISIBLE : View.GONE);

        // Negative counts are shown as 0. Example: -3 shows "0" with the unlike icon, while 4
        // shows the formatted count with the superstar icon.
        int x = Math.max(0, superstarCount);
        tvMyStar.setText(TextFormatUtils.formatCount(x));

        int iconRes = x > 0 ? R.drawable.superstar : R.drawable.notzz_unlike;
        imageLoader.displayImage("drawable://" + iconRes, ivStar);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Shows the superstar explanation once, when the window first gains focus and the views
        // are measured.
        if (hasFocus && this.showSuperstarExplain) {
            // The flag is cleared before the popup opens. Focus returns when the popup closes, and
            // this stops the popup from showing again.
            this.showSuperstarExplain = false;

            SysApplication.getInstance().setFirstLikeNotzzDone();
            FeedUtils.showSuperstarExplain(this, new TutorialClickListener(this));
        }
    }

    /**
     * A null list means "still loading": the spinner is shown, the see-more icon hidden, and all
     * three slots hidden. Example: with 2 stars the spinner is hidden, see-more is shown, slots 1
     * and 2 are filled, and slot 3 is hidden.
     */
    private void bindFanStars(List<SuperStarBean> starList) {
        int totalSize = starList == null ? 0 : starList.size();

        // An empty non-null list hides both the spinner and the see-more icon.
        pbLoadStarBoard.setVisibility(starList == null ? View.VISIBLE : View.GONE);
        ivSeeStarBoard.setVisibility(totalSize > 0 ? View.VISIBLE : View.GONE);

        bindFanView(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1,
                totalSize > 0 ? starList.get(0) : null);

        bindFanView(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2,
                totalSize > 1 ? starList.get(1) : null);

        bindFanView(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3,
                totalSize > 2 ? starList.get(2) : null);
    }

    /**
     * Fills one top-fan slot, or hides the whole row when `starBean` is null.
     */
    private void bindFanView(View v, ImageView ivAvatar, ImageView ivBadge, TextView tvStarCount, SuperStarBean starBean) {
        if (starBean == null) {
            v.setVisibility(View.GONE);
            return;
        }

        String photoUrl = starBean.getUserIcon();
        long userId = starBean.userId;
        // For the signed-in user's own entry (positive id equal to `SysApplication.userId`), the
        // local profile icon URL is used instead of the list's URL.
        imageLoader.displayImage(userId > 0 && userId == SysApplication.userId ? SysApplication.getInstance().getMyIconUrl() : photoUrl, ivAvatar, avatarOptions);
        tvStarCount.setText(TextFormatUtils.formatCount(starBean.starCount));
        // Whether the badge shows is decided by `FeedUtils` from the entry's super-fan flag and
        // user id.
        ivBadge.setVisibility(FeedUtils.shouldShowSubIcon(starBean.isSuperFan, userId) ? View.VISIBLE : View.GONE);

        v.setVisibility(View.VISIBLE);
    }

    /**
     * All six areas do the same thing: they switch the screen into the COMMENT step. Nothing
     * happens until the post is loaded.
     */
    @OnClick({R.id.artist_layout, R.id.clPostMessageArea, R.id.notzz_comment_layout,
            R.id.notzz_edit_comment_layout, R.id.notzz_image_layout, R.id.video_layout})
    @Override
    public void onClick(View view) {
        if (post == null) {
            return;
        }

        post.getSubscriberOnly().booleanValue();
        post.getPostId().longValue();
        switch (view.getId()) {
            case R.id.artist_layout:
            case R.id.clPostMessageArea:
            case R.id.notzz_comment_layout:
            case R.id.notzz_edit_comment_layout:
            case R.id.notzz_image_layout:
            case R.id.video_layout:

                // Once set to COMMENT, the back key shows the exit dialog instead of being
                // ignored.
                state = TutorialPage.COMMENT;

                tvWelcomeTitle.setText(R.string.TutorialCommentTitle);
                tvWelcome.setText(R.string.TutorialCommentText);
                tvTapHere.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);

                editText.setTypeface(SysApplication.appTypeface, Typeface.NORMAL);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // An empty field shows the sticker button; any text swaps it for the send
                        // button.
                        if (s.length() == 0) {
                            sendButton.setVisibility(View.GONE);
                            articonButton.setVisibility(View.VISIBLE);
                        } else {
                            sendButton.setVisibility(View.VISIBLE);
                            articonButton.setVisibility(View.GONE);
                        }

                        // Keep the comment to at most three lines
                        if (LineUtils.countLineSeparators(s) > 2) {
                            // When the text has more than two line separators, it is cut back to
                            // three lines. If the inserted chunk is exactly one line separator
                            // (the user pressed Enter on the third line), only that separator is
                            // removed. Otherwise, such as a multi-line paste, everything after the
                            // offset `LineUtils` gives for line index 2 is deleted. A result of -1
                            // leaves the text unchanged.
                            String text = s.toString();

                            int limit = LineUtils.findLineEndAt(text, 2);
                            if (limit != -1) {
                                int end = start + count;
                                CharSequence inserted = s.subSequence(start, end);
                                String insertedText = inserted.toString();
                                String lineSeparator = System.getProperty("line.separator");

                                // Deleting inside `onTextChanged` calls this watcher again. By
                                // then the text has at most two separators, so the nested call
                                // does not cut again.
                                if (insertedText.equals(lineSeparator)) {
                                    editText.getText().delete(start, end);
                                } else {
                                    editText.getText().delete(limit, s.length());
                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Sending is handled by the separate click listener, which is given this activity.
                sendButton.setOnClickListener(new TutorialCommentSendClick(this));

                // Non-artist accounts are limited to 500 characters; artist accounts keep the
                // field's existing filters. `setFilters` replaces any earlier filter array.
                if (!SysApplication.getInstance().isArtistAccount()) {
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(500);
                    editText.setFilters(FilterArray);
                }

                // Focuses the field and opens the soft keyboard so the user can type at once.
                editText.requestFocus();

                // The input service is checked with `instanceof` before the cast, so a missing
                // service is skipped rather than failing.
                Context ctx = editText.getContext();
                Object inputService = ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputService instanceof InputMethodManager) {
                    ((InputMethodManager) inputService).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                F2FComposer.getInstance().attachWithThreshold(editText, this, 2);

                break;
            default:
                break;
        }
    }

    @Override
    public final void onResult(String deepLink) {
        // Empty or null links are ignored.
        if (TextUtils.isEmpty(deepLink)) {
            return;
        }

        try {
            // The link is URL-decoded once. The decoded form is used for the escmigrate check and
            // for the in-app protocol branch.
            String decodeLink = URLDecoder.decode(deepLink, "UTF-8");
            if (decodeLink.contains("escmigrate=")) {
                String migrate = null;
                // `split` drops trailing empty strings. So "x?escmigrate=abc" gives ["x?", "abc"]
                // and migrate "abc", while a link ending in "escmigrate=" gives one element,
                // leaves migrate null, and falls through to the normal handling below.
                if (decodeLink.split("escmigrate=").length > 1) {
                    migrate = decodeLink.split("escmigrate=")[1];
                }

                if (migrate != null) {
                    DeepLinkBean deepLinkBean = DeepLinkDispatcher.parse(migrate);
                    // Only a recognised page is dispatched. An escmigrate payload that parses to
                    // NONE falls through to open the link normally.
                    if (deepLinkBean.page != PageType.NONE) {
                        DeepLinkDispatcher.dispatch(this, deepLinkBean, com.talmetec.events.InstallSource.deeplink);

                        return;
                    }
                }
            }

            Intent i;
            // Links that match the app's own protocol go to `MainActivity` with the decoded URI.
            // Any other link is opened with a generic VIEW intent built from the original,
            // still-encoded string.
            if (SysApplication.isOpenProtocolUrl(decodeLink)) {
                i = new Intent(this, MainActivity.class);
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(decodeLink));
            } else {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            }

            startActivity(i);
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always available on the platform, so this branch only satisfies the checked
            // exception.
            Log.e("TutorialActivity", "UnsupportedEncodingException - ex: " + ex);
        }
    }

    /**
     * Long-press actions on the video are attached only for artist accounts; fans get no
     * long-click handler.
     */
    final void setupVideoLongClick() {
        boolean isArtist = SysApplication.getInstance().isArtistAccount();

        if (isArtist) {
            videoThumbnail.setOnLongClickListener(new TutorialThumbnailLongClick(this));
            videoLayout.setOnLongClickListener(new TutorialVideoLongClick(this));
        }
    }

    /**
     * Like `setupVideoLongClick`, this attaches the image long-press handler only for artist
     * accounts.
     */
    final void setupImageLongClick() {
        if (SysApplication.getInstance().isArtistAccount()) {
            mainImageLayout.setOnLongClickListener(new TutorialImageLongClick(this));
        }
    }


    @Override
    protected void onDestroy() {
        // Dismisses any boost popup still open, so its window is not left attached to a destroyed
        // activity.
        if (sharePopup != null) {
            sharePopup.dismiss();
            sharePopup = null;
        }

        // Matches the guarded registration in `onCreate`.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoManager videoManager = VideoManager.getInstance();
        // Stops the video channel subscription while the screen is not in the foreground.
        if (videoManager != null) videoManager.unsubscribeChannel();
    }

    /**
     * Fills one preview comment row. A null comment or a comment without an author hides both the
     * text and the sticker.
     */
    private void bindCommentView(TextView tvComment, ImageView ivSticker, FeedComment comment) {
        if (comment == null) {
            tvComment.setVisibility(View.GONE);
            ivSticker.setVisibility(View.GONE);
            return;
        }

        FeedStarUser commentUser = comment.getAuthor();
        if (commentUser == null) {
            tvComment.setVisibility(View.GONE);
            ivSticker.setVisibility(View.GONE);
            return;
        }

        long userId = commentUser.getUserId();
        // A comment from a blocked user shows only the author's name followed by a prohibition
        // sign. Its message and sticker are never shown.
        if (blockedUserIds.contains(userId)) {
            ivSticker.setVisibility(View.GONE);

            final String displayName = commentUser.getDisplayName();
            final String blockedText = "\uD83D\uDEAB"; // Prohibition Sign
            tvComment.setText(FeedUtils.buildNameMessage(displayName, blockedText));
            tvComment.setVisibility(View.VISIBLE);

            return;
        }

        // Each macro argument value is expected to be a map with "type" and "value" keys. The last
        // entry whose type is STICKER wins. `String.valueOf` turns a missing type into the text
        // "null", which never matches.
        String sticker = "";
        Map<String, Object> macroArguments = (comment.getContext() != null) ? comment.getContext().getMacroArguments() : null;
        if (macroArguments != null) {
            for (Map.Entry<String, Object> kv : macroArguments.entrySet()) {
                Map<String, Object> value = (Map<String, Object>) kv.getValue();
                if (value != null) {
                    String type = String.valueOf(value.get("type"));
                    if (type.equals("STICKER")) {
                        sticker = String.valueOf(value.get("value"));
                    }
                }
            }
        }

        String name = FeedUtils.getDisplayName(commentUser.getArtist(), userId, commentUser.getDisplayName());

        // A sticker URL shows the sticker image and only the author's name as text. Otherwise the
        // message is rendered with its macros, and the sticker view is hidden.
        if (StickerManager.isImageUrl(sticker)) {
            ivSticker.setVisibility(View.VISIBLE);
            imageLoader.displayImage(StickerManager.resolveArticonPath(sticker), ivSticker, postImageOptions);

            tvComment.setText(FeedUtils.buildNameMessage(name, null));
        } else {
            ivSticker.setVisibility(View.GONE);
            String message = (comment.getContext() != null) ? comment.getContext().getMessage() : "";
            tvComment.setText(F2FComposer.getInstance().renderMacros(name, message, macroArguments, null));
        }

        tvComment.setVisibility(View.VISIBLE);
    }

    /**
     * Builds or refreshes the boost popup for the current post and shows it at the bottom of the
     * screen. It is called again from the listeners after a success or a no-credit failure, so the
     * figures it shows are recomputed each time.
     */
    void showBoostPopup() {
        if (post == null) {
            return;
        }

        // A popup that is already showing is reused; otherwise a new one replaces the old
        // reference.
        if (sharePopup == null || !sharePopup.isShowing()) {
            sharePopup = FeedUtils.createBoostPopup(this);
        }

        // The user's current boost count, 0 when the post has no per-user data.
        int superstarCount = post.getMe() != null ? post.getMe().getBoosted() : 0;

        // How many stars the user still needs to reach first place, computed from the post's top
        // superstar and the user's own count.
        int starsToFirst = FeedUtils.getStarsToFirst(FeedUtils.getTopSuperstar(post), SysApplication.userId, superstarCount);

        int maxBoostIap = FeedUtils.getBoostCredits();

        BoostManager boostManager = BoostManager.getInstance();

        final long postId = post.getPostId();
        // Looks up this user's cached star entry for the post under keys (0, postId, userId). If
        // there is none, it creates one from the user's own profile and stores it, so later calls
        // reuse the same bean.
        SuperStarBean starBean = SysApplication.getInstance().getComment(0, postId, SysApplication.userId);
        if (starBean == null) {
            starBean = new SuperStarBean();
            starBean.postId = postId;
            starBean.userId = SysApplication.userId;
            starBean = starBean.useMyProfile();
            SysApplication.getInstance().putComment(0, postId, SysApplication.userId, starBean);
        }

        // The cached count is overwritten with the post's current value on every call.
        starBean.starCount = superstarCount;

        // Built only when the user is not already first. When `starsToFirst` is 0, null is passed
        // to `bindPopupButtons` for this option. The same applies to `maxBoostListener` when there
        // are no credits.
        EventListener toFirstListener = starsToFirst > 0 ? new EventListener() {
            @Override
            public void onEvent(UiEvent uiEvent, HashMap<String, Object> data) {
                switch (uiEvent) {
                    case onClickNoCreditDialogYesButton:
                        break;
                    case onIAPSuccess:
                        break;
                    case onClick:
                    case onCallApiStart:
                        setLoading(true);
                        break;
                    // `onFail` deliberately falls through into `onCancel`. After possibly
                    // reopening the popup for a no-credit failure, the loading dialog is always
                    // cleared.
                    case onFail:
                        if (data != null) {
                            boolean isNoCredit = data.containsKey("isNoCredit");
                            if (isNoCredit) {
                                showBoostPopup();
                            }
                        }
                    case onCancel:
                        setLoading(false);
                        break;
                }
            }

            @Override
            public void onStateChanged(final int superstarCount) {
                tvStarCount.setText(String.valueOf(post.getSuperstarCount()));
                bindFanStars(post.getSuperStarList());

                int myStarCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
                myStarCount = Math.max(0, myStarCount);
                tvMyStar.setText(TextFormatUtils.formatCount(myStarCount));

                int iconRes = myStarCount > 0 ? R.drawable.superstar : R.drawable.notzz_unlike;
                imageLoader.displayImage("drawable://" + iconRes, ivStar);

                showBoostPopup();

                ToastHelper.makeText(TutorialActivity.this, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();

                setLoading(false);

                AmplitudeUtil.writeData("Recipient_ID", String.valueOf(SysApplication.userId));
                AmplitudeUtil.writeData("ssno_Status", "Success");
                // The heart total reported to analytics is ten per star; for example, 3 stars
                // reports "30".
                AmplitudeUtil.writeData("ssno_Total_of_heart", String.valueOf(superstarCount * 10));
                AmplitudeUtil.sendCommentEvents();
            }
        } : null;

        EventListener maxBoostListener = maxBoostIap > 0 ? new EventListener() {
            @Override
            public void onEvent(UiEvent uiEvent, HashMap<String, Object> data) {
                switch (uiEvent) {
                    case onClickNoCreditDialogYesButton:
                        break;
                    case onIAPSuccess:
                        break;
                    // Unlike the other two listeners, this one does not show the loading dialog on
                    // `onCallApiStart`; only `onClick` does.
                    case onClick:
                        setLoading(true);
                        break;
                    case onFail:
                        if (data != null) {
                            boolean isNoCredit = data.containsKey("isNoCredit");
                            if (isNoCredit) {
                                showBoostPopup();
                            }
                        }
                    case onCancel:
                        setLoading(false);
                        break;
                }
            }

            @Override
            public void onStateChanged(final int superstarCount) {
                tvStarCount.setText(String.valueOf(post.getSuperstarCount()));
                bindFanStars(post.getSuperStarList());

                int myStarCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
                myStarCount = Math.max(0, myStarCount);
                tvMyStar.setText(TextFormatUtils.formatCount(myStarCount));

                int iconRes = myStarCount > 0 ? R.drawable.superstar : R.drawable.notzz_unlike;
                imageLoader.displayImage("drawable://" + iconRes, ivStar);

                showBoostPopup();

                ToastHelper.makeText(TutorialActivity.this, R.string.boost_completed, Toast.LENGTH_SHORT).show();

                setLoading(false);

                AmplitudeUtil.writeData("Recipient_ID", String.valueOf(SysApplication.userId));
                AmplitudeUtil.writeData("ssal_Status", "Success");
                AmplitudeUtil.writeData("ssal_Total_of_heart", String.valueOf(superstarCount * 10));
                AmplitudeUtil.sendCommentEvents();
            }
        } : null;

        // Always passed to the popup, unlike the two optional listeners above; it handles boosting
        // by a chosen number of stars.
        EventListener incrementTransactionListener = new EventListener() {
            @Override
            public void onEvent(UiEvent uiEvent, HashMap<String, Object> data) {
                switch (uiEvent) {
                    case onClickNoCreditDialogYesButton:
                        break;
                    case onIAPSuccess:
                        break;
                    case onClick:
                    case onCallApiStart:
                        setLoading(true);
                        break;
                    case onFail:
                        if (data != null) {
                            boolean isNoCredit = data.containsKey("isNoCredit");
                            if (isNoCredit) {
                                showBoostPopup();
                            }
                        }
                    case onCancel:
                        setLoading(false);
                        break;
                    // The release of a long press needs no UI change here.
                    case onReleaseLongPress:
                        break;
                }
            }

            @Override
            public void onStateChanged(final int superstarCount) {
                tvStarCount.setText(String.valueOf(post.getSuperstarCount()));
                bindFanStars(post.getSuperStarList());

                int superstarCount2 = post.getMe() != null ? post.getMe().getBoosted() : 0;
                superstarCount2 = Math.max(0, superstarCount2);
                tvMyStar.setText(TextFormatUtils.formatCount(superstarCount2));

                int iconRes = superstarCount2 > 0 ? R.drawable.superstar : R.drawable.notzz_unlike;
                imageLoader.displayImage("drawable://" + iconRes, ivStar);

                showBoostPopup();

                // A single added star shows the "add one" toast and sends analytics. Any other
                // amount shows the formatted "added N" toast and sends no analytics.
                if (superstarCount == 1) {
                    ToastHelper.makeText(TutorialActivity.this, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();

                    setLoading(false);

                    AmplitudeUtil.writeData("Recipient_ID", String.valueOf(SysApplication.userId));
                    AmplitudeUtil.writeData("sso_Status", "Success");
                    AmplitudeUtil.writeData("sso_Total_of_heart", String.valueOf(superstarCount * 10));
                    AmplitudeUtil.sendCommentEvents();
                } else {
                    // The format string receives the count and the localised currency name, e.g. 5
                    // and the superstar currency label.
                    String x = String.format(getString(R.string.boost_completed_add_N), superstarCount, getString(R.string.CurrencySuperstar));
                    ToastHelper.makeText(TutorialActivity.this, x, Toast.LENGTH_SHORT).show();

                    setLoading(false);
                }
            }
        };

        // The popup is given the cached star bean, each option's count, and its listener (null for
        // the optional ones when their count is 0).
        boostManager.bindPopupButtons(this, starBean, sharePopup,
                starsToFirst, toFirstListener,
                maxBoostIap, maxBoostListener,
                incrementTransactionListener);

        // The popup is anchored at the bottom of the screen with no offset.
        sharePopup.showAtLocation(sharePopup.getContentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks for confirmation before deleting; nothing happens while the post is not loaded.
     */
    void confirmDelete() {
        if (post == null) {
            return;
        }

        DialogUtil.showConfirmDialog(this,
                getString(R.string.feed_delete_confirm),
                getString(R.string.feed_delete_button),
                new TutorialPostDeleteCallback(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final FlagEvent event) {
        // An enabled event cancels the pending task and stops here. A disabled event triggers a
        // refresh of the user's boost count.
        if (event.enabled) {
            pendingTask = null;

            return;
        }

        // With no post loaded, no request is made and any pending task is kept.
        if (post != null) {
            SysApplication.getInstance().sendNotifyEnableWait(true);
            MembershipApiManager.getInstance().getBoosts(post.getPostId(), new ApiCallback2() {
                @Override
                public void onSuccess(Object result) {
                    // The response map is keyed by the post id as a string. A missing map or entry
                    // counts as 0 stars.
                    Map<String, FeedBoost> map = (result instanceof FeedGetBoostsResponse) ? ((FeedGetBoostsResponse) result).getData() : null;
                    String postIdStr = String.valueOf(post.getPostId());
                    FeedBoost starboard = map != null && map.containsKey(postIdStr) ? map.get(postIdStr) : null;
                    int superstarCount = starboard == null ? 0 : starboard.getSuperstarCount();
                    // The server value replaces the locally stored boost count before the "my
                    // rating" row is redrawn.
                    post.getMe().setBoosted(superstarCount);

                    updateMyStar(superstarCount);

                    finishBoostRequest();
                }

                @Override
                public void onError(Object error) {
                    // Errors also finish the request, so the wait notification is always switched
                    // off.
                    finishBoostRequest();
                }

                // Turns off the wait notification, then runs the pending task once and clears it
                // so a later event cannot run it again.
                private void finishBoostRequest() {
                    SysApplication.getInstance().sendNotifyEnableWait(false);

                    if (pendingTask != null) {
                        pendingTask.run();
                        pendingTask = null;
                    }
                }
            });
        }
    }
}
