/*
 * Shows one fan-feed post's comments, with the post's video above them when it has one, plus a
 * comment box, a sticker panel and a superstar boost popup. The post is read from the application
 * cache by the intent's id, or fetched first, and setUpViews runs only once it exists. The first
 * comment page goes through loadComments, and older pages go through onRefresh. Both merge into
 * the post's top-comment list via applyComments, and getOrCreateRecord keeps per-user superstar
 * records in the application's comment cache. The shared VideoManager view is moved into this
 * screen on the first window focus and released in onPause. EventBus events drive zoom, list
 * refresh and video-stub height between setUpViews and onDestroy.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmetec.events.EventParams;
import com.talmetec.events.InstallSource;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentListResponse;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;
import io.swagger.client.fanfeed.model.FanFeedPost;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;

import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.articon.ArticonPopup;
import mobi.quarador.music.standard.articon.KeyboardListener;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.event.PositionEvent;
import mobi.quarador.music.standard.event.ZoomToggleEvent;
import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.CancelableCallback;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.LineUtils;
import mobi.quarador.music.standard.util.comment.CoolDownManager;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.LoadMoreScrollListener;
import mobi.quarador.music.standard.util.listener.UiEvent;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Storage permission results reach this activity through PermissionHelper, which is given it as
 * the PermissionCallbacks receiver.
 */
public class FanFeedCommentActivity extends BaseActivity implements PermissionCallbacks {
    @BindView(R.id.comment_swipelayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.comment_layout)
    ConstraintLayout commentLayout;
    @BindView(R.id.comment_recyclerview)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.articon_button)
    ImageView articonButton;
    @BindView(R.id.boost_button)
    ImageView boostButton;

    @BindView(R.id.root_view)
    RelativeLayout rootViewLayout;

    @BindView(R.id.comment_my_star_count)
    TextView myStarCountView;
    @BindView(R.id.vAutoBoost)
    View vAutoBoost;
    @BindView(R.id.scAutoBoost)
    SwitchCompat scAutoBoost;

    @BindView(R.id.vCommentFooter)
    View vCommentFooter;

    @BindView(R.id.header_layout)
    ViewGroup header;

    @BindView(R.id.video_stub)
    View videoStub;

    @BindView(R.id.comment_video_layout)
    AspectRatioFrameLayout videoLayout;

    @BindView(R.id.zoom_switch)
    ImageView zoomSwitch;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.main_cover_layout)
    RelativeLayout mainCoverLayout;

    @BindView(R.id.comment_editText)
    public EditText editText;

    @BindView(R.id.send_button)
    ImageView sendButton;

    /**
     * At most one dialog exists at a time; the field is null whenever no loading dialog is owned.
     */
    private ProgressDialog progressDialog;
    /**
     * Used by the scroll listener to find the first visible row when deciding whether to fetch
     * older comments.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;
    private final int viewTypeFooter = 2;

    FanFeedBean feed;
    ArticonPopup commentPopup;
    /**
     * Only read in onResume: when it is set and the popup exists, the sticker content is inflated
     * again and the flag is cleared.
     */
    private boolean pendingDismiss;

    FanFeedCommentAdapter adapter;
    /**
     * True while the first page is loading; onRefresh returns early while it, or isLoadingMore, is
     * set.
     */
    boolean isLoadingComments;
    boolean isLoadingMore;
    /**
     * When set, finishing a load clears it and calls loadingComplete on the list; when clear,
     * loadComments shows the progress bar instead.
     */
    boolean progressShown;
    /**
     * While set, resumeVideo does nothing; setupVideo clears it whenever the post has a video URL.
     */
    boolean videoError;
    /**
     * Makes onWindowFocusChanged attach the video only once per start; onStop clears it so the
     * next focus gain does the attachment again.
     */
    private boolean windowFocusHandled;
    // the type of permission
    private int permissionState = 0;
    PopupWindow boostPopup;

    /**
     * The shared VideoManager, set in onWindowFocusChanged only for video posts; toggleZoom
     * returns early while it is null.
     */
    VideoManager videoPlayer;
    AutoplayVideoView videoView;
    /**
     * Starts as the opposite of zoomToSmall, is overwritten in onPause with the real playing
     * state, and setupVideo starts or pauses playback to match it.
     */
    boolean wasPlaying;
    /**
     * Created in setUpViews; cancelAutoHide and scheduleAutoHide use it unchecked, so they must
     * not run before setUpViews.
     */
    private Handler handler;
    int highlightPosition;
    /**
     * Non-null only while a zoom animation runs; both the end and cancel callbacks reset it.
     */
    AnimatorSet zoomAnimator;
    /**
     * Lazily filled by getSelfRecord, and replaced by getOrCreateRecord whenever a loaded comment
     * belongs to the current user.
     */
    private SuperStarBean selfRecord;

    private boolean hasVideo, isFullscreen;
    private long fanFeedId;
    /**
     * Holds the video size from before fullscreen; a height of 0 means nothing was saved, so
     * leaving fullscreen keeps the current size.
     */
    private FrameLayout.LayoutParams savedVideoLayoutParams;
    /**
     * True while the video is shrunk into the corner; it locks touch on the player and keeps the
     * screen in portrait.
     */
    boolean isSmallVideo;
    /**
     * Intent flag that makes the video open minimised, with no control bar and no auto start;
     * onStop clears it.
     */
    boolean zoomToSmall;

    static void setIconResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Writes the auto-boost choice to the application, which is where setUpViews reads the
     * switch's initial state from.
     */
    static void setAutoBoost(boolean enabled) {
        SysApplication.getInstance().setAutoBoost(enabled);
    }

    /**
     * 顯示等待視窗
     * @param isShow 是否顯示
     */
    public final void showLoadingDialog(boolean isShow) {
        // A show request is ignored when a dialog already exists or the activity is finishing, so
        // repeated calls never stack dialogs; hiding drops the reference so the next show creates
        // a new one.
        if (isShow) {
            if (progressDialog == null && !isFinishing()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.uv_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //直立模式
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.notzz_comment_list);
        ButterKnife.bind(this);
        setupHeader(R.string.comment);
        // A missing or non-positive id finishes at once, and the return keeps the rest of onCreate
        // from touching unset views or a null feed.
        fanFeedId = getIntent().getLongExtra("fanFeedId", 0L);
        if (fanFeedId <= 0L) {
            finish();
            return;
        }

        zoomToSmall = getIntent().getBooleanExtra("zoomVideoToSmall", false);

        // Without a cached post, the loading dialog covers the fetch, and setUpViews only runs in
        // the success callback once feed is set.
        feed = SysApplication.getInstance().findFeedById(fanFeedId);
        if (feed == null) {
            showLoadingDialog(true);
            MembershipApiManager.getInstance().loadFanFeedPost(fanFeedId, new ApiCallback2() {
                @Override
                public void onSuccess(Object response) {
                    // A success whose payload is not a FanFeedPost is handled like an error: a
                    // not-exist toast, then finish.
                    if (response instanceof FanFeedPost) {
                        feed = FeedUtils.toFanFeedBean((FanFeedPost) response);
                        SysApplication.getInstance().setCurrentFeed(feed);
                        showLoadingDialog(false);
                        setUpViews();
                    } else {
                        onError(response);
                    }
                }

                @Override
                public void onError(Object response) {
                    showLoadingDialog(false);
                    ToastHelper.makeText(FanFeedCommentActivity.this, R.string.post_not_exist,
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            setUpViews();
        }

        // When opened minimised, setupVideo later pauses the video instead of starting it.
        wasPlaying = !zoomToSmall;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Resetting these makes the next start reattach the shared video and stop forcing the
        // minimised start.
        windowFocusHandled = false;
        zoomToSmall = false;
        VideoManager.getInstance().fullscreen = false;
    }

    /**
     * Requires feed to be non-null; it wires every view listener and registers for EventBus
     * events.
     */
    final void setUpViews() {
        isFullscreen = false;
        highlightPosition = 0;
        // A 0x0 size marks that no pre-fullscreen size has been saved yet.
        savedVideoLayoutParams = new FrameLayout.LayoutParams(0, 0);
        handler = new Handler();

        videoLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        vAutoBoost.setVisibility(View.GONE);

        scAutoBoost.setChecked(SysApplication.getInstance().isAutoBoostEnabled());
        scAutoBoost.setOnCheckedChangeListener(CommentToggleListener.listener);

        editText.setTypeface(SysApplication.defaultTypeface, Typeface.NORMAL);
        editText.setHint(R.string.comment_hint);
        editText.setOnClickListener(new CommentInputClickListener(this));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // An empty box shows the sticker button, and any text swaps it for the send
                // button.
                if (text.length() == 0) {
                    sendButton.setVisibility(View.GONE);
                    articonButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                    articonButton.setVisibility(View.GONE);
                }

                // With more than seven line separators, a single inserted separator (the Enter
                // key) is removed on its own, while other input such as a paste has everything
                // after the seventh line end deleted.
                int lineCount = LineUtils.countLineSeparators(text);
                if (lineCount > 7) {
                    int pos = LineUtils.findLineEndAt(text.toString(), 7);
                    if (pos != -1) {
                        int endPos = start + count;
                        CharSequence s = text.subSequence(start, endPos);
                        if (s.toString().equals(System.getProperty("line.separator"))) {
                            editText.getText().delete(start, endPos);
                        } else {
                            editText.getText().delete(pos, text.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The mention is pre-filled only when both a positive user id and a non-empty name
            // were passed.
            long mentionUserId = intent.getLongExtra("mentionUserId", 0L);
            String mentionUserName = intent.getStringExtra("mentionName");
            if (mentionUserId > 0L && !TextUtils.isEmpty(mentionUserName)) {
                F2FComposer.getInstance().insertMention(mentionUserId, mentionUserName, editText);
            }
        }

        editText.setOnFocusChangeListener(new CommentFocusChangeListener(this));


        // Must be set before the adapter and video logic below; the post has video exactly when
        // its video field is non-empty.
        hasVideo = !TextUtils.isEmpty(feed.video);
        // The load starts before the adapter is created, so its finishing step reloads the adapter
        // only if it exists by then.
        loadComments();
        adapter = new FanFeedCommentAdapter(this, feed);
        mSwipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnLayoutChangeListener(new CommentLayoutChangeListener(this));

        recyclerView.setOnLoadingListener(new CommentRefreshListener2(this));
        // Older comments are inserted at the top, so scrolling up within ten rows of the top while
        // hasMore is set fetches the next older page.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onScrolledDown() {
            }

            @Override
            public void onScrolledUp() {
                if (hasMore && layoutManager.findFirstVisibleItemPosition() < 10) {
                    onRefresh();
                }
            }
        });

        commentPopup = new ArticonPopup(mainCoverLayout, this);
        commentPopup.watchKeyboard();
        commentPopup.keyboardListener = new KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // The auto-boost row appears with the keyboard only when the remote config enables
                // it and the account is not an artist; hiding the keyboard also closes the sticker
                // popup.
                if (ConfigManager.config.fanFeed.autoBoostEnabled &&
                        !SysApplication.getInstance().isArtistAccount()) {
                    vAutoBoost.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onKeyboardHidden() {
                vAutoBoost.setVisibility(View.GONE);
                if (commentPopup.isShowing()) {
                    commentPopup.dismiss();
                }
            }
        };
        articonButton.setOnClickListener(new CommentStoragePermissionListener(this));
        // Non-artist comments are capped at 500 characters; artist accounts get no length filter
        // here.
        if (!SysApplication.getInstance().isArtistAccount()) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(filterArray);
        }
        sendButton.setOnClickListener(new CommentSendListener(this));

        F2FComposer.getInstance().attachTo(editText, this);

        DebugUtils.expandTouchArea(sendButton, 20, 10, 20, 10, this);
        DebugUtils.expandTouchArea(articonButton, 20, 10, 20, 10, this);
        DebugUtils.expandTouchArea(boostButton, 200, 10, 20, 10, this);

        updateBoostButton();
        zoomSwitch.setOnClickListener(new CommentLoadMoreListener(this));

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void updateBoostButton() {
        // Returns while the post is still being fetched; otherwise it refreshes the star count and
        // the boost button's click handling.
        if (feed == null) {
            return;
        }

        updateStarCount(feed.selfSuperstarCount);

        boostButton.setOnClickListener(new CommentPermissionClickListener(this));
    }

    public final void setFullscreen(boolean fullscreen) {
        // Fullscreen only applies to video posts; others return without any change.
        if (!hasVideo) {
            return;
        }

        isFullscreen = fullscreen;
        VideoManager manager = VideoManager.getInstance();
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();

        if (isFullscreen) {
            manager.setFullscreenIcon(true);

            // The size is saved before switching to MATCH_PARENT so leaving fullscreen can restore
            // it.
            savedVideoLayoutParams.width = layoutParams.width;
            savedVideoLayoutParams.height = layoutParams.height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            zoomSwitch.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        } else {
            manager.setFullscreenIcon(false);

            if (savedVideoLayoutParams.height != 0) {
                layoutParams.width = savedVideoLayoutParams.width;
                layoutParams.height = savedVideoLayoutParams.height;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The zoom switch stays hidden while the video is minimised, since only the full-size
            // video offers it.
            zoomSwitch.setVisibility(isSmallVideo ? View.GONE : View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
        }

        videoLayout.setLayoutParams(layoutParams);
        // The placeholder stub takes the same size as the video frame, so both change together.
        ViewGroup.LayoutParams stubLayoutParams = videoStub.getLayoutParams();
        stubLayoutParams.width = layoutParams.width;
        stubLayoutParams.height = layoutParams.height;
        videoStub.setLayoutParams(stubLayoutParams);

        // The header stays hidden in both directions, because video posts never show it.
        header.setVisibility(View.GONE);

        mainCoverLayout.invalidate();

        VideoManager.getInstance().escapeVideoView.updateLayout();
    }

    public final void cancelAutoHide() {
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Removing before posting keeps at most one pending hide; for example, calls at 0 s and 2 s
     * give a single hide at 5 s.
     */
    public final void scheduleAutoHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000L);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape turns on fullscreen only for a landscape video that is not minimised, and any
        // other orientation leaves fullscreen.
        isFullscreen = false;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!VideoManager.getInstance().isPortrait() && !isSmallVideo) {
                isFullscreen = true;
                setFullscreen(true);
            }
        } else {
            setFullscreen(false);
        }

        // A minimised video forces portrait back after any rotation and cancels the auto-hide.
        if (isSmallVideo) {
            cancelAutoHide();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Created with the activity and shared by cancelAutoHide and scheduleAutoHide, so
     * removeCallbacks always targets the same instance.
     */
    private Runnable hideRunnable = new CommentOrientationRunnable(this);

    final void resumeVideo() {
        // Does nothing unless playback on start is enabled app-wide and no error occurred; a
        // minimised start only hides the controls and subscribes the channel.
        if (SysApplication.switchVideoPlayOnStart && !videoError) {
            videoPlayer.setControlBarVisible(!zoomToSmall);

            if (!zoomToSmall) {
                videoView.start();
                videoPlayer.setMuted(false);
            }

            videoPlayer.subscribeChannel();
        }
    }

    /**
     * The request code 200 on the annotation matches the code passed to requestPermissions below.
     */
    @PermissionRequest(requestCode = 200)
    private void checkWriteExternalStorage() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionHelper.hasPermissions(this, permissions)) {
            //輸入表情
            showArticonPanel();
        } else {
            PermissionHelper.requestPermissions(this, 200, permissions);
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(perms.size());
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(perms.size());

        // The first denial shows a rationale dialog: confirming asks again (state 1) and
        // cancelling goes to state 2. A denial in state 1, such as deny, confirm, deny, goes
        // straight to state 2.
        if (permissionState == 0) {
            DialogUtil.showConfirmDialog(this, getString(R.string.permission_storage), getString(R.string.ok), new CancelableCallback() {
                @Override
                public void onConfirmed() {
                    setPermissionState(1);
                }

                @Override
                public void onCancelled() {
                    setPermissionState(2);
                }
            });
        } else {
            setPermissionState(2);
        }
    }

    /**
     * States 0 and 1 run the permission check again; state 2 swaps the sticker button for a
     * keyboard icon that focuses the text box.
     */
    final void setPermissionState(int newState) {
        permissionState = newState;

        switch (permissionState) {
            case 0:
            case 1:
                checkWriteExternalStorage();
                break;

            case 2:
                articonButton.setImageResource(R.drawable.keyboard_icon);
                articonButton.setOnClickListener(new CommentFocusClickListener(this));
                break;
        }
    }

    final void minimizeVideo() {
        new StringBuilder("minimizeVideo - isSmallVideo: ").append(isSmallVideo);
        // Only shrinks a full-size video, and passes false so no tap event is tracked.
        if (!isSmallVideo) {
            toggleZoom(false);
        }
    }

    /**
     * 輸入表情
     */

    final void showArticonPanel() {
        // The content is inflated and the dismiss and sticker callbacks are attached before the
        // button is rebound to toggle between the sticker panel and the keyboard.
        commentPopup.inflateContent();
        commentPopup.setOnDismissListener(new CommentStickerDismissListener(this));
        commentPopup.stickerCallback = new CommentArticonCallback(this);

        articonButton.setOnClickListener(new CommentKeyboardToggleListener(this));

        // Touching the text box goes through the dismiss listener while the sticker panel is set
        // up.
        editText.setOnTouchListener(new CommentDismissTouchListener(this));

        //是否能夠打開鍵盤
        if (getIntent() != null && getIntent().hasExtra("isPopupKeyboard") &&
                getIntent().getExtras().getBoolean("isPopupKeyboard", false)
                ) {
            // Opens the soft keyboard at once when the intent asked for it.
            editText.requestFocus();
            Object systemService = editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (systemService instanceof InputMethodManager) {
                InputMethodManager imm = (InputMethodManager) systemService;
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // Runs the keyboard-toggle listener set just above, so it acts as soon as permission is
        // granted.
        articonButton.performClick();
    }

    final void toggleZoom(boolean tracking) {
        if (!hasVideo) {
            return;
        }

        // The direction comes from the current state: a full-size video shrinks and a minimised
        // one grows.
        final boolean toSmall = !isSmallVideo;

        // The tap is tracked before the player check, so it is recorded even when no video is
        // attached yet.
        if (tracking) {
            long postId = fanFeedId;
            new StringBuilder("doZoomToggleTracking - toSmall: ").append(toSmall).append(", postId: ").append(postId);
            EventParams params = new EventParams();
            params.put("postid", String.valueOf(postId));
            params.put("to", toSmall ? "small" : "original");
            SysApplication.getInstance().tracker.track("FanCommentVideoToggleTap", params);
        }

        if (videoPlayer == null) {
            return;
        }

        // The pivot is the top-right corner, so scaling to 0.4 shrinks the frame toward that
        // corner. The frame moves from (0,0) at scale 1 to (-10,10) at scale 0.4, or the reverse
        // when growing.
        videoLayout.setPivotX(videoLayout.getWidth());
        float startX = 0f;
        videoLayout.setPivotY(0f);
        float startY = 0f;
        float targetX = -10f;
        float targetY = 10f;
        float startScaleX = 1f;
        float startScaleY = 1f;
        float targetScaleX = 0.4f;
        float targetScaleY = 0.4f;

        // Shrinking locks touch, hides the controls, cancels the auto-hide and pins portrait;
        // growing undoes all of this and restarts the auto-hide.
        if (toSmall) {
            isSmallVideo = true;
            zoomSwitch.setVisibility(View.GONE);
            videoPlayer.touchLocked = true;
            videoPlayer.setControlBarVisible(false);
            cancelAutoHide();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            isSmallVideo = false;
            zoomSwitch.setVisibility(View.VISIBLE);
            videoPlayer.touchLocked = false;
            videoPlayer.setControlBarVisible(true);
            scheduleAutoHide();

            startX = -10f;
            startY = 10f;
            startScaleX = 0.4f;
            startScaleY = 0.4f;
            targetX = 0f;
            targetY = 0f;
            targetScaleX = 1f;
            targetScaleY = 1f;
        }

        zoomAnimator = new AnimatorSet();
        zoomAnimator.play(ObjectAnimator.ofFloat(videoLayout, View.X, startX, targetX))
                .with(ObjectAnimator.ofFloat(videoLayout, View.Y, startY, targetY))
                .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_X, startScaleX, targetScaleX))
                .with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_Y, startScaleY, targetScaleY));
        zoomAnimator.setDuration(300);
        zoomAnimator.setInterpolator(new DecelerateInterpolator());
        zoomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                zoomAnimator = null;
                if (!toSmall) {
                    videoStub.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                zoomAnimator = null;
            }
        });
        zoomAnimator.start();

        if (toSmall) {
            videoStub.setVisibility(View.GONE);
        }
        zoomSwitch.setVisibility(toSmall ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // A first back press leaves fullscreen and returns to portrait instead of closing the
        // screen.
        if (hasVideo && isFullscreen) {
            setFullscreen(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VideoManager.getInstance().fullscreen = false;
            scheduleAutoHide();
        } else {
            if (adapter != null) {
                // While a comment is highlighted, back scrolls to it and posts a delayed runnable
                // instead of finishing, and the return keeps the activity open.
                if (adapter.highlightedPosition != -1) {
                    scrollToPosition(adapter.highlightedPosition);
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(new CommentRefreshRunnable(this), 200);
                    return;
                }
            }

            super.onBackPressed();
            hideKeyboard();
            if (hasVideo) {
                // Video posts leave with a slide-out-right animation instead of the default
                // transition.
                overridePendingTransition(0, R.anim.slide_out_right);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        // Values other than deeplink or activity keep the organic source.
        InstallSource fromSource = InstallSource.organic;
        if (intent != null && intent.hasExtra("source")) {
            String fromSourceStr = intent.getStringExtra("source");
            if (InstallSource.deeplink.toString().equals(fromSourceStr)) {
                fromSource = InstallSource.deeplink;
            } else if (InstallSource.activity.toString().equals(fromSourceStr)) {
                fromSource = InstallSource.activity;
            }

            //避免下次進來重複追蹤
            intent.removeExtra("source");
        }
        // The page view is tracked only once the post is known; a post still being fetched is not
        // tracked on this resume.
        if (feed != null) {
            EventParams eventParams = new EventParams();
            eventParams = eventParams.withPostSource(feed.postId, fromSource);
            SysApplication.getInstance().tracker.track("FanCommentPV", eventParams);
        }

        if (pendingDismiss) {
            if (commentPopup != null) {
                pendingDismiss = false;
                commentPopup.inflateContent();
            }
        }

        // The header shows only for posts without video, and the stub and zoom switch show only
        // for a full-size video.
        header.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
        videoStub.setVisibility(hasVideo && !isSmallVideo ? View.VISIBLE : View.GONE);
        zoomSwitch.setVisibility(hasVideo && !isSmallVideo ? View.VISIBLE : View.GONE);
        VideoManager.getInstance().touchLocked = isSmallVideo;

        if (isSmallVideo) {
            cancelAutoHide();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (adapter != null) {
            adapter.refreshUserTagging();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Recomputed here because the feed can still be null while it is being fetched.
        hasVideo = feed != null && !TextUtils.isEmpty(feed.video);
        if (hasVideo) {
            VideoManager manager = VideoManager.getInstance();
            if (manager != null) {
                AutoplayVideoView view = manager.view;
                if (view != null) {
                    // The playing state is saved before pausing so setupVideo can restore it on
                    // return.
                    wasPlaying = view.isPlaying();
                    view.pause();
                }

                // The shared player is detached, marked not ready, reset and gives up audio focus,
                // so another screen can take it over.
                manager.attachControlBar(false);
                manager.ready = false;
                manager.reset();
                manager.abandonAudioFocus(this);
            }
        }

        // Any pending mention lookup is cancelled and the live channel unsubscribed while the
        // screen is in the background.
        F2FComposer.getInstance().cancelFetch();
        if (videoPlayer != null) {
            videoPlayer.unsubscribeChannel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs once per start and only after the feed is known, because video setup needs the
        // window laid out.
        if (hasFocus && !windowFocusHandled && feed != null) {
            windowFocusHandled = true;

            hasVideo = !TextUtils.isEmpty(feed.video);
            if (hasVideo) {
                videoPlayer = VideoManager.getInstance();
                videoPlayer.channel = feed.liveChannel;
                videoView = videoPlayer.view;
                videoView.pause();

                FrameLayout videoFrame = this.videoLayout;
                ViewGroup parent = (ViewGroup) videoView.getParent();
                // A View can have only one parent, so the shared video view is removed from its
                // previous container before being added here.
                if (parent == null || parent != videoFrame) {
                    if (parent != null) {
                        parent.removeView(videoView);
                    }
                    videoFrame.addView(videoView);
                }

                // The listener removes itself, so setupVideo runs exactly once after the next
                // layout pass.
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setupVideo();
                    }
                });

                VideoManager manager = VideoManager.getInstance();
                if (manager != null) {
                    manager.ready = true;
                    manager.attachControlBar(true);
                    manager.activity = this;
                    manager.startTracking();
                    // A portrait video keeps the screen locked to portrait.
                    if (manager.isPortrait()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    scheduleAutoHide();
                }
            } else {
                videoLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Subscription results are checked first and then in-app purchase results; anything else
        // is ignored.
        if (IabSubsManager.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (IapManager.helper != null) {
            if (IapManager.helper.handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    final void hideKeyboard() {
        final View view = getCurrentFocus();
        // Hiding the keyboard needs a window token, so nothing happens when no view has focus.
        if (view != null) {
            // 隐藏键盘
            Object systemService = getSystemService(Context.INPUT_METHOD_SERVICE);
            if (systemService instanceof InputMethodManager) {
                InputMethodManager imm = (InputMethodManager) systemService;
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    final void postComment(long postId, String article, int layoutId, JSONObject resources, final String articleStr) {
        // Non-positive post ids return before the loading dialog appears.
        if (postId <= 0L) {
            return;
        }

        showLoadingDialog(true);
        MembershipApiManager api = MembershipApiManager.getInstance();
        FanFeedContentRequest body = new FanFeedContentRequest()
                .article(article)
                .type(layoutId)
                .metadata(resources == null ? null : resources.toString());
        api.getFanApi().createComment(postId, body, new ApiCallback2() {
            @Override
            public void onSuccess(Object apiResponse) {
                if (apiResponse instanceof FanFeedComment) {
                    FanFeedComment comment = (FanFeedComment) apiResponse;
                    // The new comment goes to the front of the post's top-comment list, the
                    // comment and engagement counts rise by one, and every subscriber, this screen
                    // included, is told to refresh.
                    feed.getTopComments().add(0, comment);
                    feed.setCommentCount(feed.commentCount + 1);
                    feed.engagementCount = feed.engagementCount + 1;
                    EventBus.getDefault().post(new FanFeedEvent(EventType.notifyDataSetChanged));

                    FanFeedUser user = comment.getUser();
                    boolean isArtist = user != null && user.getIsArtist();
                    // Only fan comments update the current user's superstar record; artist
                    // comments do not.
                    if (!isArtist) {
                        getSelfRecord().setLastCommentId(comment.getCommentId()).lastFanFeedComment = comment;
                    }

                    CoolDownManager.getInstance().recordComment(articleStr);
                    if (adapter != null) {
                        int position = -1;
                        // An artist's comment reloads the whole list, scrolls with -1 and closes
                        // the dialog.
                        if (isArtist) {
                            adapter.reloadData();
                            scrollToPosition(-1);
                            showLoadingDialog(false);
                            return;
                        }
                        FanFeedCommentAdapter commentAdapter = adapter;
                        long commentId = comment.getCommentId();
                        // Superstar rows and regular comments are rebuilt from the post, so the
                        // new comment is placed wherever the adapter's builders put it.
                        commentAdapter.superStarCommentIds.clear();
                        commentAdapter.superStarBeans.clear();
                        commentAdapter.superStarBeans.addAll(commentAdapter.buildSuperStarBeans(commentAdapter.post));
                        commentAdapter.comments.clear();
                        commentAdapter.comments.addAll(commentAdapter.buildCommentList(commentAdapter.post));
                        commentAdapter.refreshUserTagging();
                        int size = commentAdapter.comments.size();
                        // Artist accounts and empty lists get a plain refresh with no highlight or
                        // boost prompt.
                        if (SysApplication.getInstance().isArtistAccount() || size <= 0) {
                            commentAdapter.notifyDataSetChanged();
                            commentAdapter.activity.scrollToPosition(-1);
                            commentAdapter.activity.showLoadingDialog(false);
                            return;
                        }
                        commentAdapter.highlightedPosition = -1;
                        // When the new comment is not the last regular comment, the position comes
                        // from the user's superstar row. For example, 12 comments, a super bar and
                        // the user at index 2 give 12 + 1 + 2 + 1 = 16. If the user has no row, it
                        // stays -1.
                        if (commentId != commentAdapter.comments.get(size - 1).getCommentId().longValue()) {
                            int superStarCount = commentAdapter.superStarBeans.size();
                            for (int i = 0; i < superStarCount; i++) {
                                if (commentAdapter.superStarBeans.get(i).userId == SysApplication.userId) {
                                    position = size + (commentAdapter.hasSuperBar ? 1 : 0) + i + 1;
                                    break;
                                }
                            }
                        } else {
                            // When the new comment is the last regular comment, the position
                            // equals the comment count, for example 12.
                            position = size;
                        }
                        int selfRank = FeedUtils.getStarsToFirst(commentAdapter.post, SysApplication.userId,
                                commentAdapter.post.selfSuperstarCount);
                        // Auto-boost applies only when it is switched on and getStarsToFirst gives
                        // a positive value; the highlight is set only without auto-boost.
                        boolean autoBoost = SysApplication.getInstance().isAutoBoostEnabled() && selfRank > 0;
                        if (!autoBoost) {
                            commentAdapter.highlightedPosition = position;
                        }
                        commentAdapter.notifyDataSetChanged();
                        SuperStarBean record = commentAdapter.activity.getSelfRecord();
                        // A boost runs directly when the user has no stars, and otherwise the
                        // boost dialog opens. The holder can be null, for example when the row is
                        // not bound after the full refresh, and then null views are passed.
                        if (record != null && (autoBoost || record.starCount == 0)) {
                            View btnBoost, barLayout;
                            RecyclerView.ViewHolder holder = commentAdapter.recyclerView.findViewHolderForAdapterPosition(position);
                            if (holder instanceof FanFeedCommentHolder) {
                                FanFeedCommentHolder itemHolder = (FanFeedCommentHolder) holder;
                                btnBoost = itemHolder.superStarOptionLayout;
                                barLayout = itemHolder.commentLayout;
                            } else {
                                btnBoost = null;
                                barLayout = null;
                            }
                            if (record.starCount == 0) {
                                commentAdapter.boostSuperStar(btnBoost, barLayout, record, position, autoBoost);
                            } else {
                                commentAdapter.showBoostDialog(btnBoost, barLayout, record, position);
                            }
                        } else {
                            // Without a boost step the loading dialog is closed here.
                            commentAdapter.activity.showLoadingDialog(false);
                        }
                        commentAdapter.activity.scrollToPosition(position);
                    }
                }
            }

            @Override
            public void onError(Object response) {
                // A failed post only closes the dialog; the typed text and the lists are left
                // unchanged.
                showLoadingDialog(false);
            }
        });
    }

    public final void scrollToPosition(final int position) {
        if (recyclerView != null && adapter != null) {
            // Posting to the list defers the scroll until after pending layout; callers pass -1
            // after full reloads.
            recyclerView.post(new CommentScrollRunnable(this, position));
        }
    }

    public final void updateStarCount(int star) {
        myStarCountView.setText(FeedUtils.formatStarCount(star, false));
        // The boost icon is shown when the user has stars, and the alternate icon otherwise.
        boostButton.setImageResource(star > 0 ? R.drawable.superstar_boost : R.drawable.notzz_unlike);
    }

    public final SuperStarBean getSelfRecord() {
        // Requires a loaded feed. The record is looked up in the application cache under key 1,
        // this post and the current user.
        long postId = feed.postId;
        if (selfRecord == null) {
            selfRecord = SysApplication.getInstance().getComment(1, postId, SysApplication.userId);
        }
        // Without a cached record, one is built from the feed's own star count and profile and
        // stored in the cache.
        if (selfRecord == null) {
            selfRecord = new SuperStarBean();
            selfRecord.postId = feed.postId;
            selfRecord.userId = SysApplication.userId;
            selfRecord.starCount = feed.selfSuperstarCount;
            selfRecord = selfRecord.useMyProfile();
            SysApplication.getInstance().putComment(1, postId, SysApplication.userId, selfRecord);
        } else {
            // The larger star count wins. For example, record 5 and feed 3 set the feed to 5 and
            // refresh the count view; record 2 and feed 4 raise the record to 4.
            int selfCount = feed.selfSuperstarCount;
            if (selfRecord.starCount < selfCount) {
                selfRecord.starCount = selfCount;
            } else if (selfRecord.starCount > selfCount) {
                selfCount = selfRecord.starCount;
                feed.selfSuperstarCount = selfCount;
                updateStarCount(selfCount);
            }
        }
        return selfRecord;
    }

    /**
     * Static, so its value is shared by every instance of this screen; applyComments sets it after
     * each merge.
     */
    public static boolean hasMore;

    final void loadComments() {
        isLoadingComments = true;
        if (!progressShown) {
            progressBar.setVisibility(View.VISIBLE);
        }
        MembershipApiManager api = MembershipApiManager.getInstance();
        // Always requests from position 1, so it replaces what is loaded rather than adding to it.
        api.getComments(feed.postId, 1, new ApiCallback2() {
            @SuppressWarnings("rawtypes")
            @Override
            public void onSuccess(Object apiResult) {
                if (apiResult instanceof FanFeedCommentListResponse) {
                    FanFeedCommentListResponse commentApiResponse = (FanFeedCommentListResponse) apiResult;
                    List<FanFeedComment> topList = commentApiResponse.getTopFanComments();

                    // Cached records for this post are cleared, so the top-comment loop rebuilds
                    // each one from the server's counts.
                    SysApplication.getInstance().clearComments(1, feed.postId);
                    if (topList != null) {
                        List<SuperStarBean> records = feed.superStarList;
                        if (records == null) {
                            feed.superStarList = records = new ArrayList<SuperStarBean>();
                        }
                        records.clear();
                        // The map keeps the top comments so applyComments can reuse those exact
                        // objects when they appear in the regular list.
                        commentsById.clear();

                        int size = topList.size();
                        // Ranks follow server order, starting at 1 for the first top comment.
                        int rank = 1;
                        while (rank <= size) {
                            FanFeedComment comment = topList.get(rank - 1);
                            SuperStarBean record = getOrCreateRecord(comment, rank);
                            records.add(record);
                            commentsById.put(comment.getCommentId(), comment);
                            rank++;
                        }
                    }
                    applyComments(commentApiResponse.getCommentList(), true);
                }
                // Also runs for a success with an unexpected payload, which ends the load without
                // merging anything.
                finishLoading(true);
            }

            @Override
            public void onError(Object apiResult) {
                finishLoading(false);
            }

            private void finishLoading(boolean success) {
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // Closes the pull-to-refresh state on the list when it was shown.
                if (progressShown) {
                    progressShown = false;
                    recyclerView.loadingComplete();
                }
                if (!success) {
                    isLoadingComments = false;
                } else {
                    // Only a successful load reloads the adapter; the posted event also reaches
                    // this activity's own subscriber, which refreshes the boost button.
                    if (adapter != null) {
                        adapter.reloadData();
                        scrollToPosition(-1);
                        EventBus.getDefault().post(new FanFeedEvent(EventType.notifyDataSetChanged));
                    }
                    isLoadingComments = false;
                }
            }
        });
    }

    public final void onRefresh() {
        // Overlapping loads are dropped; a load already running blocks both a first-page load and
        // an older-page load.
        if (isLoadingComments || isLoadingMore) {
            return;
        }
        if (!hasMore) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        List<FanFeedComment> commentList = feed.getTopComments();
        int listSize = commentList == null ? 0 : commentList.size();
        int total = feed.commentCount;
        // Stops when nothing is loaded yet or all comments are loaded. For example, 20 loaded of
        // 45 requests from position 21.
        if (listSize == 0 || listSize >= total) {
            hasMore = false;
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            isLoadingMore = true;
            mSwipeRefreshLayout.setRefreshing(true);
            MembershipApiManager api = MembershipApiManager.getInstance();
            commentList = feed.getTopComments();
            api.getComments(feed.postId, commentList.size() + 1, new ApiCallback2() {
                @SuppressWarnings("rawtypes")
                @Override
                public void onSuccess(Object apiResult) {
                    if (apiResult instanceof FanFeedCommentListResponse) {
                        FanFeedCommentListResponse commentApiResponse = (FanFeedCommentListResponse) apiResult;
                        List<FanFeedComment> comments = commentApiResponse.getCommentList();
                        int size;
                        if (comments != null && comments.size() > 0 && adapter != null) {
                            applyComments(comments, false);
                            FanFeedCommentAdapter commentAdapter = adapter;
                            // applyComments has already appended to the feed list.
                            // filterOutSuperStarComments then drops those shown on superstar rows, and they go
                            // at the top. A highlight above 0 shifts by that count to stay on the
                            // same comment; for example, 5 with 10 inserted becomes 15.
                            List<FanFeedComment> newComments = commentAdapter.filterOutSuperStarComments(comments);
                            size = newComments.size();
                            if (size > 0) {
                                commentAdapter.comments.addAll(0, newComments);
                                if (commentAdapter.highlightedPosition > 0) {
                                    commentAdapter.highlightedPosition += size;
                                }
                                commentAdapter.notifyItemRangeInserted(0, size);
                                // Every row is rebound, because all positions after the insert at
                                // the top have shifted.
                                commentAdapter.notifyItemRangeChanged(0, commentAdapter.getItemCount());
                            }
                        }
                    }
                    finishLoading(true);
                }

                @Override
                public void onError(Object apiResult) {
                    finishLoading(false);
                }

                private void finishLoading(boolean success) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    if (progressShown) {
                        progressShown = false;
                        recyclerView.loadingComplete();
                    }
                    // Unlike the first-page load, this only clears the loading state and leaves
                    // the adapter as updated above.
                    isLoadingMore = false;
                }
            });
        }
    }

    final void setupVideo() {
        // Each prepare calls resumeVideo, so a reloaded or recovered video follows the same start
        // rules.
        videoView.setOnPreparedListener(() -> resumeVideo());
        videoView.setOnCompletionListener(new CommentVideoCompletionListener(this));
        videoView.setOnErrorListener(new CommentVideoErrorListener(this));

        String videoUrl = feed.video;
        if (!TextUtils.isEmpty(videoUrl)) {
            videoError = false;
            // The URI is set only when the shared player's tag differs, so a video it already
            // holds is not reloaded; the tag is updated to match.
            if (!VideoManager.getInstance().matchesTag(videoUrl)) {
                videoView.setVideoURI(Uri.parse(videoUrl));
                VideoManager.getInstance().tag = videoUrl;
            }
            //見過直轉過多的影片做成中心截取方式
            if (VideoManager.getInstance().isPortrait()) {
                videoView.setScaleType(ScaleType.CENTER_CROP);
            }
            // Restores the normal layout and the zoom switch before playback is decided.
            setFullscreen(false);
            resumeVideo();
            // A requested minimised start shrinks a video that is still full size.
            if (zoomToSmall) {
                if (!isSmallVideo) {
                    minimizeVideo();
                }
            }
            videoPlayer.setControlBarVisible(!isSmallVideo);
            // Playback follows the state saved in onPause or set in onCreate.
            if (wasPlaying) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }
    }

    /**
     * Top comments by id, filled by loadComments and used by applyComments to reuse the same
     * object instances.
     */
    LongSparseArray<FanFeedComment> commentsById = new LongSparseArray<>();

    @SuppressWarnings("rawtypes")
    final void applyComments(List comments, boolean replaceAll) {
        List<FanFeedComment> postComments = feed.getTopComments();
        if (comments != null) {
            if (replaceAll) {
                // A first-page load replaces the post's list, and an older-page load appends to
                // it.
                postComments.clear();
            }

            int index;
            for (Object data : comments) {
                FanFeedComment comment = (FanFeedComment) data;
                index = commentsById.indexOfKey(comment.getCommentId());
                if (index >= 0) {
                    postComments.add(commentsById.valueAt(index));
                } else {
                    getOrCreateRecord(comment, 21);
                    postComments.add(comment);
                }
            }

            int newTotal = postComments.size();
            int originalTotal = feed.commentCount;
            // For example, a count of 30 with 20 loaded sets hasMore; 32 loaded raises the count
            // to 32 and clears hasMore.
            hasMore = originalTotal > newTotal;
            if (newTotal > originalTotal) {
                feed.setCommentCount(newTotal);
            }
        }
    }

    /**
     * Expects the comment to carry a user; the result is cached, and its star count and last
     * comment only move forward.
     */
    private SuperStarBean getOrCreateRecord(FanFeedComment comment, int rank) {
        FanFeedUser user;
        long postId = comment.getPostId();
        // Despite its name, this holds the comment id.
        long memberId = comment.getCommentId();
        SuperStarBean record;
        user = comment.getUser();
        long userId = user.getMemberAppProfileId();
        int star;

        star = user.getSuperstarCount();
        record = SysApplication.getInstance().getComment(1, postId, userId);
        if (record == null) {
            record = new SuperStarBean();
            record.postId = postId;
            record.userId = userId;
            record = record.setLastCommentId(memberId);
            record.lastFanFeedComment = comment;
            record.userName = user.getDisplayName();
            record.userIcon = user.getUserIcon();
            record.starCount = star;
            record.rank = rank;
            SysApplication.getInstance().putComment(1, feed.postId, userId, record);
        } else {
            // A higher comment id replaces the stored last comment and refreshes the name and
            // icon.
            if (memberId > record.lastCommentId) {
                SuperStarBean updated = record.setLastCommentId(memberId);
                updated.lastFanFeedComment = comment;
                updated.userName = user.getDisplayName();
                updated.userIcon = user.getUserIcon();
            }
            // The star count only ever rises, so a stale, lower server value does not reduce it.
            if (star > record.starCount) {
                record.starCount = star;
            }
        }

        // A comment by the current user makes this the self record and can raise the post's own
        // star count.
        if (user.getMemberAppProfileId() == SysApplication.userId) {
            selfRecord = record;
            if (star > feed.selfSuperstarCount) {
                feed.selfSuperstarCount = star;
            }
        }

        return record;
    }

    @Override
    protected void onDestroy() {
        // 关闭页面时，解除键盘监听
        if (commentPopup != null) {
            commentPopup.dismiss();
            commentPopup = null;
        }
        if (boostPopup != null) {
            boostPopup.dismiss();
            boostPopup = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Matches the guarded registration in setUpViews, so screens that finished before setup
        // can still be destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    final void showBoostMenu() {
        // Opening the menu removes any comment highlight first.
        if (adapter != null) {
            adapter.clearHighlight();
        }

        // A popup that is still showing is reused; otherwise a new one is created.
        if (boostPopup == null || !boostPopup.isShowing()) {
            boostPopup = FeedUtils.createBoostPopup(this);
        }
        EventListener eventListener;

        // Each boost option gets the listener only when its value is positive and null otherwise,
        // so options with a rank of 0 or less, or with no credits, receive no listener.
        int selfRank = FeedUtils.getStarsToFirst(feed,
                SysApplication.userId, feed.selfSuperstarCount);
        int maxBoost = FeedUtils.getBoostCredits();
        eventListener = new EventListener() {
            @Override
            public final void onEvent(UiEvent uiEvent, HashMap<String, Object> extra) {
                switch (uiEvent) {
                    case onCallApiStart: {
                        showLoadingDialog(true);
                        break;
                    }
                    // A no-credit failure reopens the menu, then falls through into onCancel,
                    // which closes the dialog.
                    case onFail: {
                        if (extra != null && extra.containsKey("isNoCredit")) {
                            showBoostMenu();
                        }
                    }
                    case onCancel: {
                        showLoadingDialog(false);
                        break;
                    }
                    case onClick: {
                        SysApplication.getInstance().tracker.track("FanCommentInputBoostMenuItemTap", extra);
                        showLoadingDialog(true);

                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onStateChanged(int newState) {
                onBoostCompleted();
            }
        };

        FanFeedBoostManager.getInstance().bindPopupBoostButtons(this, getSelfRecord(),
                boostPopup, selfRank, selfRank <= 0 ? null : eventListener, maxBoost, maxBoost <= 0 ? null : eventListener,
                new EventListener() {
                    @Override
                    public final void onEvent(UiEvent uiEvent, HashMap<String, Object> extra) {
                        switch (uiEvent) {
                            case onCallApiStart: {
                                showLoadingDialog(true);
                                break;
                            }
                            case onFail: {
                                if (extra != null && extra.containsKey("isNoCredit")) {
                                    showBoostMenu();
                                }
                            }
                            case onCancel: {
                                showLoadingDialog(false);
                                break;
                            }
                            case onClick: {
                                SysApplication.getInstance().tracker.track("FanCommentInputBoostMenuItemTap", extra);
                                showLoadingDialog(true);
                                break;
                            }
                            case onReleaseLongPress: {
                                SysApplication.getInstance().tracker.track("FanCommentInputBoostMenuItemPress", extra);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onStateChanged(int newState) {
                        onBoostCompleted();
                    }
                });

        View boostContentView = boostPopup.getContentView();
        // Measuring with unspecified sizes gives the popup's natural height.
        boostContentView.measure(0, 0);
        int boostHeight = boostContentView.getMeasuredHeight();
        int[] location = new int[2];
        commentLayout.getLocationInWindow(location);
        // The y offset is the top of the comment area minus the popup height, minus the navigation
        // bar height (fully when that top equals the screen height, otherwise by half), plus half
        // the action bar height. For example, 1800 - 400 - 63 + 56 = 1393.
        int offset = location[1] - boostHeight;
        new StringBuilder("SysApplication.getInstance().getHeightPixels() = ").append(SysApplication.getInstance().screenHeight);

        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        if (SysApplication.getInstance().screenHeight == location[1]) {
            offset -= height;
        } else {
            offset -= height / 2;
        }
        TypedValue value = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            offset += TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics()) / 2;
        }
        boostPopup.showAtLocation(rootViewLayout, 0, 0, offset);
    }

    final void onBoostCompleted() {
        // Refreshes the count first, then compares the user's old rank with their 1-based position
        // in the superstar list, which is 0 when absent.
        updateStarCount(feed.selfSuperstarCount);
        SuperStarBean selfRecord = getSelfRecord();
        int originalRank = selfRecord.rank;
        int newRank = feed.superStarList.indexOf(selfRecord) + 1; //計算星星排名
        new StringBuilder("originalRank: ").append(originalRank).append(", newRank: ").append(newRank);
        // An unranked user or a better rank, for example 5 to 3, uses a rank-change update; an
        // unchanged or worse rank refreshes everything.
        if (originalRank == 0 || newRank < originalRank) {
            adapter.notifySuperStarRankChange(newRank, originalRank);
        } else {
            adapter.notifyDataSetChanged();
        }
        showLoadingDialog(false);
        ToastHelper.makeText(this, R.string.boost_completed, Toast.LENGTH_SHORT).show();
        // After the toast, the boost menu reopens so the user can boost again.
        showBoostMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ZoomToggleEvent event) {
        // Zoom toggles from the event bus are always tracked.
        toggleZoom(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FanFeedEvent event) {
        switch (event.action) {
            case notifyDataSetChanged:
            // Both a list change and a successful boost refresh the star count, the boost button
            // and the list.
            case boostSuccess: {
                updateBoostButton();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PositionEvent event) {
        if (videoStub != null) {
            ViewGroup.LayoutParams params = videoStub.getLayoutParams();
            // The stub height is set to the event's position value in pixels.
            params.height = event.position;
            videoStub.setLayoutParams(params);
            new StringBuilder("VideoSizeChangeEvent - height: ").append(params.height);
        }
    }
}
