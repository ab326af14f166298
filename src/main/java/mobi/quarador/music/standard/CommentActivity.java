/*
 * Shows one feed post's comment thread with an optional video player, a comment composer and boost
 * (superstar) controls. onCreate takes the post from the app cache by the intent's id, or fetches
 * it, then calls setupViews. setupViews binds the views, shows the cached top comments and starts
 * loadInitialComments, which rebuilds post.comments and the post's superstar list; CommentAdapter
 * reads both. loadMoreComments prepends older pages, using commentPageOffset and the static
 * reachedEnd flag. postComment uploads a comment, updates the post's counters and the user's
 * superstar entry, then rebuilds the adapter lists. The shared VideoManager player is moved into
 * this screen on the first window focus and paused in onPause.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.talmetec.events.SwipeDirection;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.comment.CommentType;
import mobi.quarador.music.comment.CommentUploadCallback;
import mobi.quarador.music.comment.CommentUploadTask;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.articon.ArticonPopup;
import mobi.quarador.music.standard.articon.KeyboardListener;
import mobi.quarador.music.standard.event.ListChangedEvent;
import mobi.quarador.music.standard.event.MySuperstarEvent;
import mobi.quarador.music.standard.event.ZoomToggleEvent;
import mobi.quarador.music.standard.event.PositionEvent;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.CommentAdapter;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.CancelableCallback;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.LineUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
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

/**
 * Implements PermissionCallbacks so that PermissionHelper can report storage permission results
 * back through onPermissionsGranted and onPermissionsDenied.
 */
public class CommentActivity extends BaseActivity implements PermissionCallbacks {
	/**
	 * When onResume sees this set and a sticker popup exists, it clears the flag and re-inflates
	 * the popup content.
	 */
	private boolean pendingPopupHide;
	ArticonPopup articonPopup;

	/**
	 * Created at field initialisation with the activity as context; the scroll listener asks it
	 * for the first visible position to decide when to load older comments.
	 */
	LinearLayoutManager layoutManager = new LinearLayoutManager(this);

	/**
	 * Null until resolved from the cache or the network; onResume, onPause and
	 * onWindowFocusChanged return early while it is null.
	 */
	FeedPostBean post;
	/**
	 * Cached superstar entry for the current user on this post; getMySuperstar2 fills it lazily,
	 * and loadInitialComments replaces it when the server lists the user.
	 */
	SuperStarBean mySuperstar;
	/**
	 * Read from the intent with 0 as default; a value above 0 makes the initial load insert an
	 * @-mention into the composer.
	 */
	long mentionUserId;
	String mentionName;

	@BindView(R.id.comment_recyclerview)
	LoadMoreRecyclerView recyclerView;

	@BindView(R.id.comment_swipelayout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(R.id.comment_layout)
	ConstraintLayout commentLayout;

	@BindView(R.id.comment_editText)
	public EditText editText;

	@BindView(R.id.header_layout)
	ViewGroup header;

	@BindView(R.id.send_button)
	ImageView sendButton;
	@BindView(R.id.articon_button)
	ImageView articonButton;

	@BindView(R.id.root_view)
	RelativeLayout rootViewLayout;

	PopupWindow moreMenu;
	/**
	 * True while the video fills the screen; onBackPressed checks it to leave fullscreen instead
	 * of closing.
	 */
	private boolean isFullscreen;
	/**
	 * Holds the video size from before fullscreen; its height stays 0 until fullscreen is entered,
	 * and a height of 0 tells setVideoFullscreen(false) to keep the current size.
	 */
	private FrameLayout.LayoutParams originalVideoParams;
	/**
	 * True for VIDEO and LIVE posts; recomputed in several lifecycle methods, and the zoom and
	 * fullscreen methods do nothing while it is false.
	 */
	private boolean isVideoPost;

	@BindView(R.id.comment_video_layout)
	AspectRatioFrameLayout videoLayout;

	@BindView(R.id.main_cover_layout)
	RelativeLayout mainCoverLayout;

	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.boost_button)
	ImageView boostButton;
	@BindView(R.id.comment_my_star_count)
	TextView myStarCountView;

	@BindView(R.id.vCommentFooter)
	View vCommentFooter;

	@BindView(R.id.vAutoBoost)
	View vAutoBoost;
	@BindView(R.id.scAutoBoost)
	SwitchCompat scAutoBoost;
	@BindView(R.id.zoom_switch)
	ImageView zoomSwitch;
	@BindView(R.id.video_stub)
	View videoStub;
	VideoManager videoManager;
	AutoplayVideoView videoPlayer;

	/**
	 * Makes the player setup in onWindowFocusChanged run once per start; onStop resets it, so the
	 * player is attached again after returning to the screen.
	 */
	private boolean windowFocusHandled;
	int loadState;
	CommentAdapter commentAdapter;
	/**
	 * Taken from the intent; when true the video opens minimized with a hidden control bar and is
	 * not started by updateVideoPlayback; cleared in onStop.
	 */
	boolean zoomVideoToSmall;
	/**
	 * Current zoom state, flipped only by toggleZoom; when true, touch on the player is locked and
	 * the screen is held in portrait.
	 */
	boolean isSmallVideo;
	/**
	 * Set from the player in onPause and used after relayout to choose between start and pause;
	 * starts as the opposite of zoomVideoToSmall.
	 */
	boolean wasVideoPlaying;
	/**
	 * While true, updateVideoPlayback does nothing; the layout callback clears it once the post
	 * has a non-empty title to load.
	 */
	boolean videoLoadPending;
	int videoErrorCount;
	private ProgressDialog loadingDialog;

	/**
	 * Keeps at most one ProgressDialog: a second show(true) while one exists is ignored, and no
	 * dialog is created once the activity is finishing. Hiding drops the reference only if the
	 * dialog is showing.
	 */
	public final void showLoading(boolean show) {
		if (show) {
			if (loadingDialog == null && !isFinishing()) {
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
		SysApplication.getInstance();
		SysApplication.isDebugMode();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.notzz_comment_list);

		// -1 marks a missing extra and is checked below to report a missing post.
		long postId = getIntent().getLongExtra("postId", -1);

		// A cached post lets setupViews run at once, with no network round trip.
		post = SysApplication.getInstance().findPostById(postId);

		// On a cache miss the views stay unbound until getPost succeeds; the loading dialog covers
		// the screen meanwhile.
		if (post == null) {
			showLoading(true);
			if(postId == -1) {
				ToastHelper.makeText(CommentActivity.this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
				finish();
			}
			MembershipApiManager.getInstance().getPost(postId, new ApiCallback2() {
				@Override
				public void onSuccess(Object responseObject) {
					if (responseObject instanceof FeedGetPostResponse) {
						FeedPost feedPost = ((FeedGetPostResponse) responseObject).getData();
						FeedPostBean postBean = new FeedPostBean(feedPost);
						// The fetched post is stored as the application's current post as well as
						// in this activity.
						SysApplication.getInstance().currentPost = postBean;
						post = postBean;
						showLoading(false);
						setupViews();
						// The framework's onResume already ran while post was null and returned
						// early, so it is called again here to register for events, track the view
						// and set video visibility.
						onResume();
					} else {
						// Any response that is not a FeedGetPostResponse is handled like a
						// failure: toast and finish.
						onError(responseObject);
					}
				}
				@Override
				public void onError(Object o) {
					showLoading(false);
					ToastHelper.makeText(CommentActivity.this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		} else {
			setupViews();
		}

		SysApplication.getInstance();
		SysApplication.isDebugMode();
	}

	/**
	 * Needs a non-null post. ButterKnife.bind must run before any view field is used, and the
	 * Handler created here serves the auto-hide timer.
	 */
	final void setupViews() {
		reachedEnd = false;
		isFullscreen = false;
		loadState = 0;
		originalVideoParams = new FrameLayout.LayoutParams(0, 0);
		handler = new Handler();
		SysApplication.getInstance();
		SysApplication.isDebugMode();

		ButterKnife.bind(this);

		setupHeader(R.string.comment);
		videoLayout.setVisibility(View.VISIBLE);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
		vAutoBoost.setVisibility(View.GONE);
		scAutoBoost.setChecked(SysApplication.getInstance().isAutoBoostEnabled());
		// One shared static listener instance; it only needs the checked state, not this activity.
		scAutoBoost.setOnCheckedChangeListener(CommentCheckedChangeListener.listener);

		editText.setTypeface(SysApplication.appTypeface, Typeface.NORMAL);
		editText.setHint(R.string.comment_hint);

		editText.setOnClickListener(new CommentClickListener(this));
		// Switches between the send button (text present) and the sticker button (empty text), and
		// limits the input to 7 lines.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (arg0.length() == 0) {
					sendButton.setVisibility(View.GONE);
					articonButton.setVisibility(View.VISIBLE);
				} else {
					sendButton.setVisibility(View.VISIBLE);
					articonButton.setVisibility(View.GONE);
				}
				// If more than 7 lines
				if (LineUtils.countLineSeparators(arg0) > 7) {
					// With more than 7 separators, endPos is the end of the 7th line. If the text
					// just inserted (start arg1, length arg3) is exactly one line separator, only
					// that insertion is deleted; otherwise everything after the 7th line is cut,
					// e.g. a pasted 10-line block keeps its first 7 lines. The delete runs the
					// watcher again on the shorter text.
					int endPos = LineUtils.findLineEndAt(arg0.toString(), 7);
					if (endPos != -1) {
						// A newline typed past the limit is dropped again
						int replaceEndPos = arg1 + arg3;
						CharSequence replaceString = arg0.subSequence(arg1, replaceEndPos);
						if (replaceString.toString().equals(System.getProperty("line.separator"))) {
							editText.getText().delete(arg1, replaceEndPos);
						}
						// remove any characters after 7th line
						else {
							editText.getText().delete(endPos, arg0.length());
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		editText.setOnFocusChangeListener(new CommentFocusChangeListener2(this));

		// Defaults when extras are absent: no mention (0, null) and no forced minimize.
		Intent intent = getIntent();
		if (intent != null) {
			mentionUserId = intent.getLongExtra("mentionUserId", 0);
			mentionName = intent.getStringExtra("mentionName");
			zoomVideoToSmall = intent.getBooleanExtra("zoomVideoToSmall", false);
		}

		isVideoPost = post.getPostType() == FeedPost.PostTypeEnum.VIDEO || post.getPostType() == FeedPost.PostTypeEnum.LIVE;
		// Marks the end before the first fetch, so swipe and scroll loads are ignored until
		// loadInitialComments decides from the returned count whether more pages exist.
		reachedEnd = true;

		// The cached top comments are shown right away; loadInitialComments later replaces them
		// with server data. Both run before the adapter is created, so the adapter starts from the
		// merged list.
		mergeTopComments();
		loadInitialComments();

		commentAdapter = new CommentAdapter(this, post);
		// Pull-to-refresh loads older comments rather than reloading the thread.
		mSwipeRefreshLayout.setOnRefreshListener(this::loadMoreComments);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(commentAdapter);
		recyclerView.addOnLayoutChangeListener(new CommentLayoutChangeListener(this));
		recyclerView.setOnLoadingListener(new CommentRefreshListener(this));
		recyclerView.setOnScrollDirectionListener(new LoadMoreScrollListener() {
			@Override
			public void onScrolledDown() {
				SysApplication.getInstance().tracker.track("CommentSwipe", new EventParams().setPostId(post.getPostId().longValue()).withOption(SwipeDirection.up));
			}

			@Override
			public void onScrolledUp() {
				SysApplication.getInstance().tracker.track("CommentSwipe", new EventParams().setPostId(post.getPostId().longValue()).withOption(SwipeDirection.down));

				// Older comments are prepended at index 0, so a page is fetched only when
				// scrolling up within 10 items of the top and more pages remain.
				if (!reachedEnd && layoutManager.findFirstVisibleItemPosition() < 10) {
					loadMoreComments();
				}
			}
		});

		articonPopup = new ArticonPopup(mainCoverLayout, this);
		articonPopup.watchKeyboard();
		articonPopup.keyboardListener = new KeyboardListener() {
			@Override
			public void onKeyboardShown() {
				// The auto-boost row appears with the keyboard only when the experiment flag is on
				// and the account is not an artist account.
				if (ConfigManager.config.experiment.autoBoostEnabled && !SysApplication.getInstance().isArtistAccount()) {
					vAutoBoost.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onKeyboardHidden() {
				vAutoBoost.setVisibility(View.GONE);
				if (articonPopup.isShowing()) {
					articonPopup.dismiss();
				}
			}
		};

		articonButton.setOnClickListener(new CommentAttachClickListener(this));

		if (!SysApplication.getInstance().isArtistAccount()) {
			// Non-artist accounts are limited to 500 characters; artist accounts get no length
			// filter here.
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(500);
			editText.setFilters(FilterArray);
		}

		sendButton.setOnClickListener(new CommentSendClickListener(this));

		F2FComposer.getInstance().attachTo(editText, this);

		// Enlarges the tap targets of the small icons; the boost button gets a much wider extra
		// area on one side than the others.
		DebugUtils.expandTouchArea(sendButton, 20, 10, 20, 10, this);
		DebugUtils.expandTouchArea(articonButton, 20, 10, 20, 10, this);
		DebugUtils.expandTouchArea(boostButton, 200, 10, 20, 10, this);

		setupBoostButton();

		zoomSwitch.setOnClickListener(new CommentBoostClickListener(this));

		SysApplication.getInstance();
		SysApplication.isDebugMode();

		// Video starts playing by default unless the screen was opened minimized.
		wasVideoPlaying = !zoomVideoToSmall;
		// The tap-here hint flag is turned off once this screen has been opened.
		if (SysApplication.getInstance().isTapHereShown()) {
			SysApplication.getInstance().setTapHere(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Lets the next window focus attach and set up the shared player again.
		windowFocusHandled = false;
		zoomVideoToSmall = false;
		VideoManager.getInstance().needToRequestAudio = false;
	}

	/**
	 * Tapping the input shrinks the video so that the keyboard and the list have room.
	 */
	final void onCommentInputTap() {
		SysApplication.getInstance().tracker.track("CommentInputTap", new EventParams().setPostId(post.getPostId().longValue()));
		minimizeVideo();
	}

	static final void setAutoBoostEnabled(boolean isEnabled) {
		SysApplication.getInstance().setAutoBoost(isEnabled);
	}

	/**
	 * Does nothing for non-video posts. Entering fullscreen saves the current size, stretches the
	 * layout to MATCH_PARENT and hides the zoom switch and the comment area; leaving restores the
	 * saved size and shows them again. videoStub is then resized to match the video layout.
	 */
	public final void setVideoFullscreen(boolean fullscreen) {
		if (!isVideoPost) {
			return;
		}
		isFullscreen = fullscreen;

		VideoManager manager = VideoManager.getInstance();
		ViewGroup.LayoutParams videoParams = videoLayout.getLayoutParams();
		if (isFullscreen) {
			manager.setFullscreenIcon(true);
			originalVideoParams.width = videoParams.width;
			originalVideoParams.height = videoParams.height;
			videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			zoomSwitch.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		} else {
			manager.setFullscreenIcon(false);
			// originalVideoParams starts as 0x0, so leaving fullscreen before ever entering it
			// keeps the current size.
			if (originalVideoParams.height != 0) {
				videoParams.width = originalVideoParams.width;
				videoParams.height = originalVideoParams.height;
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			zoomSwitch.setVisibility(isSmallVideo ? View.GONE : View.VISIBLE);
			commentLayout.setVisibility(View.VISIBLE);
		}
		// Only tiny positive heights are replaced with 200dp; MATCH_PARENT and WRAP_CONTENT are
		// negative and pass through unchanged.
		if (videoParams.height > 0 && videoParams.height < 8) {
			videoParams.height = SysApplication.getInstance().dpToPx(200);
		}
		videoLayout.setLayoutParams(videoParams);
		ViewGroup.LayoutParams stubParams = videoStub.getLayoutParams();
		stubParams.width = videoParams.width;
		stubParams.height = videoParams.height;
		videoStub.setLayoutParams(stubParams);
		// The header is hidden in both modes, since this method only runs for video posts.
		header.setVisibility(View.GONE);
		mainCoverLayout.invalidate();
		VideoManager.getInstance().escapeVideoView.updateLayout();
	}

	/**
	 * Created in setupViews; onBackPressed creates one if it is still missing.
	 */
	private Handler handler;
	public final void cancelAutoHide() {
		handler.removeCallbacks(autoHideRunnable);
	}
	/**
	 * Removing first keeps only one pending auto-hide; each call restarts the 3000 ms delay.
	 */
	public final void scheduleAutoHide() {
		handler.removeCallbacks(autoHideRunnable);
		handler.postDelayed(autoHideRunnable, 3000);
	}

	private Runnable autoHideRunnable = new CommentAutoHideRunnable(this);

	/**
	 * Turning to landscape enters fullscreen only for a landscape video that is not minimized;
	 * turning back to portrait leaves it. A minimized video cancels auto-hide and forces portrait
	 * again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		isFullscreen = false;
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			boolean portrait = VideoManager.getInstance().isPortrait();
			if (!portrait && !isSmallVideo) {
				isFullscreen = true;
				setVideoFullscreen(true);
			}
		} else {
			setVideoFullscreen(false);
		}
		if (isSmallVideo) {
			cancelAutoHide();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, CommentActivity.this);
	}

	/**
	 * Runs when the player is prepared and after the first layout. It does nothing unless the
	 * app-level switch is on and no load is pending; a minimized video keeps its control bar
	 * hidden and is not started.
	 */
	final void updateVideoPlayback() {
		if (SysApplication.switchVideoPlayOnStart && !videoLoadPending) {
			videoManager.setControlBarVisible(!zoomVideoToSmall);
			if (!zoomVideoToSmall) {
				videoPlayer.start();
				videoManager.setMuted(false);
			}
			videoManager.subscribeChannel();
		}
	}

	@PermissionRequest(requestCode = 200)
	private void checkWriteExternalStorage() {
		String[] permissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

		if (PermissionHelper.hasPermissions(this, permissionList)) {
			showCommentPopup();
		} else {
			// Request storage permission
			PermissionHelper.requestPermissions(this, 200, permissionList);
		}
	}

	@Override
	public final void onPermissionsGranted(int requestCode, List<String> perms) {
		new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(perms.size());
	}

	/**
	 * The first denial while idle shows an explanation dialog: confirming moves to REQUEST, which
	 * asks again, and cancelling moves to DENIED. Any denial after that goes straight to DENIED.
	 */
	@Override
	public final void onPermissionsDenied(int requestCode, List<String> permissions) {
		new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(permissions.size());
		if (permissionState == STATE_IDLE) {
			DialogUtil.showConfirmDialog(this, getString(R.string.permission_storage), getString(R.string.ok), new CancelableCallback() {
				@Override
				public void onConfirmed() {
					setPermissionState(STATE_REQUEST);
				}

				@Override
				public void onCancelled() {
					setPermissionState(STATE_DENIED);
				}
			});
		} else {
			setPermissionState(STATE_DENIED);
		}
	}

	/**
	 * Permission flow states: IDLE before any denial, REQUEST after the user agreed to be asked
	 * again, DENIED once they gave up.
	 */
	private final int STATE_IDLE = 0;
	private final int STATE_REQUEST = 1;
	private final int STATE_DENIED = 2;
	private int permissionState = STATE_IDLE;

	/**
	 * IDLE and REQUEST both re-run the permission check; DENIED turns the sticker button into a
	 * keyboard button that only focuses the text field.
	 */
	final void setPermissionState(int newState) {
		permissionState = newState;
		switch (newState) {
			case STATE_IDLE:
			case STATE_REQUEST:
				checkWriteExternalStorage();
				break;
			case STATE_DENIED:
				articonButton.setImageResource(R.drawable.keyboard_icon);
				articonButton.setOnClickListener(new CommentEditFocusClick(this));
				break;
		}
	}

	/**
	 * Shrinks only a full-size video and passes false, so no toggle tracking event is sent.
	 */
	final void minimizeVideo() {
		new StringBuilder("minimizeVideo - isSmallVideo: ").append(isSmallVideo);
		if (!isSmallVideo) {
			toggleZoom(false);
		}
	}

	/**
	 * Runs only once the storage permission is held. It wires the popup callbacks and repoints the
	 * sticker button to the keyboard/popup toggle, then optionally raises the soft keyboard when
	 * the intent asked for it.
	 */
	final void showCommentPopup() {
		articonPopup.inflateContent();
		articonPopup.setOnDismissListener(new CommentPopupDismissListener(this));
		articonPopup.stickerCallback = new CommentArticonCallback2(this);
		articonButton.setOnClickListener(new CommentKeyboardToggleClick(this));
		editText.setOnTouchListener(new CommentTouchDismissListener(this));

		if (getIntent() != null && getIntent().hasExtra("isPopupKeyboard") && getIntent().getExtras().getBoolean("isPopupKeyboard", false)) {
			editText.requestFocus();
			Context context = editText.getContext();
			Object objService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (objService instanceof InputMethodManager) {
				((InputMethodManager) objService).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		// The click goes to the toggle listener just installed above, not to the original attach
		// listener, and so opens the popup right away.
		articonButton.performClick();
	}

	/**
	 * When true at back press, the activity returns RESULT_OK with an isBoostChange extra.
	 */
	public boolean isBoostChanged;

	/**
	 * Flips the video between full size and 40% scale over 300 ms with deceleration. Shrinking
	 * locks touch, hides the control bar, cancels auto-hide and forces portrait; growing undoes
	 * these and schedules auto-hide. The stub is hidden at once when shrinking, but shown again
	 * only when the grow animation ends, so a cancelled grow leaves it hidden.
	 */
	final void toggleZoom(boolean needsTracking) {
		if (!isVideoPost) {
			return;
		}
		final boolean toSmall = !isSmallVideo;
		if (needsTracking) {
			long postId = post.getPostId();
			new StringBuilder("doZoomToggleTracking - toSmall: ").append(toSmall).append(", postId: ").append(postId);
			EventParams params = new EventParams();
			params.putParam("postid", String.valueOf(postId));
			params.putParam("to", toSmall ? "small" : "original");
			SysApplication.getInstance().tracker.track("CommentVideoToggleTap", params);
		}
		// With the pivot at the top-right corner, the scaled video keeps its right and top edges,
		// e.g. a 1080 px wide layout shrinks to 432 px at the right edge, then the X/Y offsets
		// move it 10 px left and 10 px down.
		videoLayout.setPivotX(videoLayout.getWidth());
		videoLayout.setPivotY(0);
		videoManager = VideoManager.getInstance();
		final float startScale;
		final float endScale;
		final float startX;
		final float endX;
		final float startY;
		final float endY;
		// Horizontal offset in pixels applied to the minimized video; the vertical offset is the
		// literal 10.
		int lm = -10;
		if (toSmall) {
			startScale = 1f;
			endScale = .4f;
			startX = 0;
			endX = lm;
			startY = 0;
			endY = 10;
			isSmallVideo = true;
			zoomSwitch.setVisibility(View.GONE);
			videoManager.touchLocked = true;
			videoManager.setControlBarVisible(false);
			cancelAutoHide();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			startScale = .4f;
			endScale = 1f;
			startX = lm;
			endX = 0;
			startY = 10;
			endY = 0;
			isSmallVideo = false;
			zoomSwitch.setVisibility(View.VISIBLE);
			videoManager.touchLocked = false;
			videoManager.setControlBarVisible(true);
			scheduleAutoHide();
		}
		zoomAnimator = new AnimatorSet();
		zoomAnimator.play(ObjectAnimator.ofFloat(videoLayout, View.X, startX, endX))
				.with(ObjectAnimator.ofFloat(videoLayout, View.Y, startY, endY))
				.with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_X, startScale, endScale))
				.with(ObjectAnimator.ofFloat(videoLayout, View.SCALE_Y, startScale, endScale));
		zoomAnimator.setDuration(300);
		zoomAnimator.setInterpolator(new DecelerateInterpolator());
		zoomAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				// Cleared on end or cancel, so a non-null value means a zoom animation is running.
				zoomAnimator = null;
				if (!toSmall) {
					videoStub.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				zoomAnimator = null;
			}
		});
		zoomAnimator.start();
		if (toSmall) {
			videoStub.setVisibility(View.GONE);
		}
		zoomSwitch.setVisibility(toSmall ? View.GONE : View.VISIBLE);
	}

	AnimatorSet zoomAnimator;

	@Override
	public void onBackPressed() {
		if (isVideoPost && isFullscreen) {
			setVideoFullscreen(false);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			VideoManager.getInstance().fullscreen = false;
			scheduleAutoHide();
		} else if (commentAdapter != null && commentAdapter.openedPosition != -1) {
			scrollToComment(commentAdapter.openedPosition);
			if (handler == null) {
				handler = new Handler();
			}
			handler.postDelayed(new CommentRunnable(this), 200);

		} else {
			super.onBackPressed();
			hideKeyboard();
			// Remove comments without a server id among the first entries
			if (post != null) {
				boolean changed = false;
				// Stops once three comments with positive ids have been passed; ids of 0 or below
				// met before that are removed. Example: ids [0, 5, -1, 7, 8, 0] lose 0 and -1 and
				// the scan stops after 8, so the last 0 stays.
				int c = 0;
				Iterator<FeedComment> itr = post.comments.iterator();
				while (itr.hasNext() && c < 3) {
					FeedComment comment = itr.next();
					if (comment.getCommentId() <= 0) {
						itr.remove();
						changed = true;
					} else {
						c++;
					}
				}
				if(changed){
					// Tells the feed list that this post's comments changed so it redraws them.
					NotzzFragment.needsRefresh = true;
				}
			}
			if (isBoostChanged) {
				Intent intent = getIntent();
				intent.putExtra("isBoostChange", isBoostChanged);
				setResult(RESULT_OK, intent);
			}
			AdFrequency.getInstance().browseTimes.put(1, 1);
			if (isVideoPost) {
				// Video posts use a slide-out-right exit animation in place of the default.
				overridePendingTransition(0, R.anim.slide_out_right);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (post == null) {
			return;
		}

		Intent intent = getIntent();
		InstallSource source = InstallSource.organic;
		boolean clearSource = false;
		if (intent != null) {
			if (intent.hasExtra("source")) {
				String from = intent.getStringExtra("source");
				if (InstallSource.deeplink.toString().equals(from)) {
					source = InstallSource.deeplink;
				} else if (InstallSource.activity.toString().equals(from)) {
					source = InstallSource.activity;
				}
				// The source extra is read once and then removed, so later resumes of the same
				// intent are tracked as organic.
				clearSource = true;
			}
		}

		if (clearSource) {
			intent.removeExtra("source");
		}

		SysApplication.getInstance().tracker.track("CommentPV", new EventParams().withPostSource(post.getPostId(), source));

		if (pendingPopupHide && articonPopup != null) {
			pendingPopupHide = false;
			articonPopup.inflateContent();
		}
		// Header, stub and zoom switch visibility depend on the post type and the current zoom
		// state; a minimized video keeps touch locked.
		isVideoPost = post.getPostType() == FeedPost.PostTypeEnum.VIDEO || post.getPostType() == FeedPost.PostTypeEnum.LIVE;
		header.setVisibility(isVideoPost ? View.GONE : View.VISIBLE);
		videoStub.setVisibility(isVideoPost && !isSmallVideo ? View.VISIBLE : View.GONE);
		zoomSwitch.setVisibility(isVideoPost && !isSmallVideo ? View.VISIBLE : View.GONE);
		VideoManager.getInstance().touchLocked = isSmallVideo;
		if (isSmallVideo) {
			cancelAutoHide();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// onResume can run more than once while registered, including the manual call from
		// onCreate, and EventBus rejects registering the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (commentAdapter != null) {
			commentAdapter.updateUserTagging();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (post == null) {
			return;
		}
		isVideoPost = post.getPostType() == FeedPost.PostTypeEnum.VIDEO || post.getPostType() == FeedPost.PostTypeEnum.LIVE;
		if (isVideoPost) {
			VideoManager manager = VideoManager.getInstance();
			if (manager != null) {
				AutoplayVideoView videoView = manager.view;
				if (videoView != null) {
					wasVideoPlaying = videoView.isPlaying();
					videoView.pause();
				}
				manager.attachControlBar(false);
				manager.ready = false;
				manager.abandonAudioFocus(this);
			}
		}
		F2FComposer.getInstance().cancelFetch();
		if (videoManager != null) {
			videoManager.unsubscribeChannel();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (post == null) {
			return;
		}
		if (hasFocus && !windowFocusHandled) {
			windowFocusHandled = true;
			isVideoPost = post.getPostType().equals(FeedPost.PostTypeEnum.VIDEO) || post.getPostType().equals(FeedPost.PostTypeEnum.LIVE);
			if (isVideoPost) {
				videoManager = VideoManager.getInstance();
				videoManager.channel = post.getUrl();
				videoPlayer = videoManager.view;
				if (videoPlayer != null) {
					videoPlayer.pause();
					FrameLayout container = videoLayout;
					ViewGroup parent = (ViewGroup) videoPlayer.getParent();
					// Already inside this layout: nothing needs moving.
					if (parent != null && parent == container) {

					} else {
						if (parent != null) {
							parent.removeView(videoPlayer);
						}
						container.addView(videoPlayer);
					}
					// Set up playback once the player has been laid out
					videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {

							// Removed at once so that this setup runs a single time.
							videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							videoPlayer.setOnPreparedListener(() -> updateVideoPlayback());

							videoPlayer.setOnCompletionListener(new CommentVideoCompletion(CommentActivity.this));
							videoPlayer.setOnErrorListener(new CommentVideoErrorListener2(CommentActivity.this));

							// The post title is used as the video URI. With an empty title the
							// player is left unconfigured and videoLoadPending keeps its value.
							String videoTitle = post.getTitle();
							if (!TextUtils.isEmpty(videoTitle)) {
								videoLoadPending = false;
								// The URI is set only when the manager's tag differs, so the same
								// video is not reloaded.
								if (!VideoManager.getInstance().matchesTag(videoTitle)) {
									videoPlayer.setVideoURI(Uri.parse(videoTitle));
									VideoManager.getInstance().tag = videoTitle;
								}
								if (VideoManager.getInstance().isPortrait()) {
									videoPlayer.setScaleType(ScaleType.CENTER_CROP);
								}
								setVideoFullscreen(false);
								updateVideoPlayback();

								// Minimizes only when the intent asked for it and the video is
								// still full size.
								if (zoomVideoToSmall && !isSmallVideo) {
									minimizeVideo();
								}
								videoManager.setControlBarVisible(!isSmallVideo);
								if (wasVideoPlaying) {
									videoPlayer.start();
								} else {
									videoPlayer.pause();
								}
							}
						}

					});
				}
				// Without a shared player there is nothing to show, so the video area and zoom
				// switch are hidden.
				if (videoPlayer == null) {
					videoLayout.setVisibility(View.GONE);
					zoomSwitch.setVisibility(View.GONE);
				} else {
					VideoManager manager = VideoManager.getInstance();
					if (manager != null) {
						manager.ready = true;
						manager.attachControlBar(true);
						manager.activity = this;
						manager.startTracking();
						// Portrait videos keep the screen in portrait.
						if(manager.isPortrait()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						scheduleAutoHide();
					}
				}
			} else {
				videoLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		new StringBuilder("onActivityResult() - requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode);

		// Pass on the activity result to the helper for handling
		if (IabSubsManager.handleActivityResult(requestCode, resultCode, data)) {
			return;
		}

		if (IapManager.instance != null) {
			if (IapManager.instance.handleActivityResult(requestCode, resultCode, data)) {
				return;
			}
		}
	}

	static void setImageSafe(ImageView view, int resId) {
		view.setImageResource(resId);
	}

	/**
	 * Does nothing before views and adapter exist; the scroll is posted so that it runs after any
	 * pending layout. Callers pass -1 as well as adapter positions, and the index reaches
	 * CommentScrollRunnable2 unchanged.
	 */
	public final void scrollToComment(int index) {
		// scroll to comment
		if (recyclerView == null || commentAdapter == null) {
			return;
		}

		recyclerView.post(new CommentScrollRunnable2(this, index));
	}

	/**
	 * Only acts when some view has focus, since the keyboard is hidden through that view's window
	 * token.
	 */
	final void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			Object obj = getSystemService(Context.INPUT_METHOD_SERVICE);
			if (obj instanceof InputMethodManager) {
				((InputMethodManager) obj).hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Returns for a post id of 0 or below. originalText is what the cooldown records; text is what
	 * the upload task sends.
	 */
	final void postComment(long postId, final String originalText, CommentType type, String text) {
		if (postId <= 0) {
			return;
		}
		AmplitudeUtil.incrementCounter("Comments");

		CommentUploadTask task = new CommentUploadTask(postId, type, originalText, new CommentUploadCallback() {

			@Override
			public void onUploaded(final FeedComment response) {
				CoolDownManager.getInstance().recordComment(originalText);

				if (type.equals(CommentType.Articon)) {
					AmplitudeUtil.writeData("action", "emoji");
				} else if (type.equals(CommentType.Message)) {
					AmplitudeUtil.writeData("action", "comment");
				}

				final List<FeedComment> comments = post.comments;
				// The new comment joins the top comments only while the post has fewer than 20
				// superstars.
				if (post.getSuperStarList().size() < 20) {
					post.getTopComments().add(response);
				}
				post.setCommentCount(post.getCommentCount() + 1);
				post.setEngagementCount(post.getEngagementCount() + 1);
				NotzzFragment.needsRefresh = true;

				// For a non-artist author the user's superstar entry is updated. With no previous
				// last comment, a copy of the response becomes it, and the user joins the
				// superstar list with rank size+1 if there are fewer than 20. Otherwise the old
				// last comment goes back into the plain list (unless it is there already or its id
				// is 0) and the response replaces it.
				if (!response.getAuthor().getArtist()) {
					SuperStarBean myComment = getMySuperstar2();
					FeedComment last = myComment.lastComment;
					if (last == null) {
						FeedComment myCommnet = new FeedComment();
						myCommnet.setAuthor(FeedUtils.buildAuthor(postId));
						myCommnet.setCommentId(response.getCommentId());
						myCommnet.setCreatedAt(response.getCreatedAt());
						myCommnet.setContext(response.getContext());
						myCommnet.setReplyCount(response.getReplyCount());
						myCommnet.setPostId(postId);
						myComment.lastComment = myCommnet;

						// Update superstar rank
						if (post.getSuperStarList().size() < 20) {
							myComment.rank = post.getSuperStarList().size() + 1;
							post.getSuperStarList().add(myComment);
						}
					} else {
						boolean hasLast = false;
						for (FeedComment e : comments) {
							if (e.getCommentId().equals(last.getCommentId())) {
								hasLast = true;
								break;
							}
						}
						if (!hasLast && !(last.getCommentId() == 0)) {
							comments.add(last);
						}
						myComment.lastComment = response;
					}
					boolean self = false;
					// The response is added to the plain list unless a comment with the same id is
					// already there.
					for (FeedComment e : comments) {
						if (e.getCommentId().equals(response.getCommentId())) {
							self = true;
							break;
						}
					}
					if (!self) {
						comments.add(response);
					}
				} else {
					comments.add(response);
				}

				if (commentAdapter != null) {
					// A comment by an artist author only triggers a full refresh and a scroll.
					if (response.getAuthor().getArtist()) {
						commentAdapter.refresh();
						scrollToComment(-1);
						return;
					}
					CommentAdapter adapter = commentAdapter;
					long commentId = response.getCommentId();
					// Rebuild the adapter lists from the post
					adapter.hiddenCommentIds.clear();
					adapter.superFans.clear();
					adapter.superFans.addAll(adapter.buildSuperFans(adapter.thread));
					adapter.comments.clear();
					adapter.comments.addAll(adapter.buildComments(adapter.thread));
					adapter.updateUserTagging();
					if (SysApplication.getInstance().isArtistAccount()) {
						adapter.notifyDataSetChanged();
						adapter.activity.scrollToComment(-1);
						return;
					}
					adapter.openedPosition = -1;
					int position = -1;
					int size = adapter.comments.size();
					// If the new comment is the last plain comment, the position is size.
					// Otherwise it is the user's own superstar row: size + 1 if a superfan header
					// exists + index + 1, e.g. 12 comments with a header and the user third in
					// superFans gives 12 + 1 + 2 + 1 = 16. It stays -1 when the user is not
					// listed.
					if (size <= 0 || commentId != adapter.comments.get(size - 1).getCommentId().longValue()) {
						// Otherwise open the boost option on the own superstar item
						int starSize = adapter.superFans.size();
						for (int i = 0; i < starSize; i++) {
							if (adapter.superFans.get(i).userId == SysApplication.userId) {
								position = size + (adapter.hasSuperFans ? 1 : 0) + i + 1;
								break;
							}
						}
					} else {
						position = size;
					}
					// Number of stars the user still needs to reach first place, from the adapter
					// thread and the user's boosted count (0 without a me entry); auto-boost
					// applies only when this is above 0 and the setting is on.
					int boost = FeedUtils.getStarsToFirst(adapter.thread, SysApplication.userId,
							adapter.thread.getMe() != null ? adapter.thread.getMe().getBoosted().intValue() : 0);
					boolean isAutoBoost = SysApplication.getInstance().isAutoBoostEnabled() && boost > 0;
					if (!isAutoBoost) {
						adapter.openedPosition = position;
					}
					adapter.notifyDataSetChanged();
					SuperStarBean boostItem = adapter.activity.getMySuperstar2();
					new StringBuilder("notifyListChangeAndOpenBoostOption - isAutoBoost: ").append(isAutoBoost).append(", boostItem: ").append(boostItem);
					// Boost UI opens only with auto-boost or when the user has 0 stars. With 0
					// stars the options are shown; otherwise the boost is confirmed. The view
					// holder may not be laid out yet, and then null views are passed.
					if (boostItem != null && (isAutoBoost || boostItem.starCount == 0)) {
						RecyclerView.ViewHolder viewHolder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
						View commentView;
						View superStarOptionLayout;
						if (viewHolder instanceof FanFeedCommentHolder) {
							FanFeedCommentHolder holder = (FanFeedCommentHolder) viewHolder;
							superStarOptionLayout = holder.superStarOptionLayout;
							commentView = holder.commentLayout;
						} else {
							superStarOptionLayout = null;
							commentView = null;
						}
						if (boostItem.starCount == 0) {
							adapter.showBoostOptions(superStarOptionLayout, commentView, boostItem, position, isAutoBoost);
						} else {
							adapter.confirmBoost(superStarOptionLayout, commentView, boostItem, position);
						}
					}
					adapter.activity.scrollToComment(position);
				}
			}

			@Override
			public void onError(String msg){
				Log.e("CommentActivity", "onFailed: " + msg);
			}

			@Override
			public void onBlocked() {
				DialogUtil.showConfirmDialog(CommentActivity.this, getString(R.string.feed_block_notify), getString(R.string.ok), null);
			}
		});
		task.execute(text);
	}

	/**
	 * Fills the plain list from the cached top comments, refreshes the superstar cache, then moves
	 * each superstar's matching comment out of the plain list into its lastComment. Breaking right
	 * after remove keeps the for-each from advancing its iterator over the changed list.
	 */
	private void mergeTopComments() {
        post.comments.clear();
        post.comments.addAll(post.getTopComments());
        updateSuperstarFromComments(post.getTopComments());
        // Attach each superstar's last comment and take it out of the plain list
        for (SuperStarBean s: post.getSuperStarList()) {
            for (FeedComment c : post.comments) {
                if (s.lastCommentId == c.getCommentId().longValue()) {
                    s.lastComment = c;
                    post.comments.remove(c);
                    break;
                }
            }
        }
    }

	boolean isLoadingMore;

	/**
	 * Replaces both the superstar list and the plain comment list from one request whose result
	 * map holds "starUsers" and "comments". The progress bar is skipped when a load-more spinner
	 * is already showing, and initRunning stays true until either callback clears it.
	 */
	final void loadInitialComments() {
		new StringBuilder("initialCommentData(), initRunning = ").append(initRunning);
		if (!isLoadingMore) {
			progressBar.setVisibility(View.VISIBLE);
		}
		initRunning = true;

		SysApplication.getInstance();
		SysApplication.isDebugMode();
		MembershipApiManager.getInstance().getComments(post.getPostId().longValue(), new ApiCallback2() {
			// Stops the swipe spinner and the progress bar, and ends a pending load-more on the
			// recycler view.
			private void hideLoading() {
				mSwipeRefreshLayout.setRefreshing(false);
				progressBar.setVisibility(View.GONE);
				if (isLoadingMore) {
					isLoadingMore = false;
					recyclerView.onLoadComplete();
				}
			}
			private void clearInitRunning() {
				initRunning = false;
			}
			@Override
			public void onSuccess(Object o) {
				SysApplication.getInstance();
				SysApplication.isDebugMode();
				hideLoading();
				Map<String, FeedGetCommentsResponse> responseMap = (Map<String, FeedGetCommentsResponse>) o;

				List<FeedComment> commentList = null;
				List<FeedComment> starCommentList = null;
				FeedGetCommentsResponse starResponse = responseMap.get("starUsers");
				if (starResponse!=null) {
					starCommentList = starResponse.getData();
				}
				List<SuperStarBean> starUserList = new ArrayList<>();
				if (starCommentList != null) {
					for (FeedComment c : starCommentList) {
						SuperStarBean item = FeedUtils.toSuperStarBean(c.getAuthor());
						// A star bean whose postId is 0 takes the post id of its comment.
						if (item.postId == 0) item.postId = c.getPostId();
						item.lastComment = c;
						starUserList.add(item);
					}
					if (starCommentList.size() > 0) {
						starCursor = starResponse.getMessage();
					}
				}
				// The old list is cleared before the field is pointed at the new list.
				post.getSuperStarList().clear();
				post.superStars = starUserList;

				FeedGetCommentsResponse feedResponse = responseMap.get("comments");
				if (feedResponse != null) {
					commentList = feedResponse.getData();
				}
				List<FeedComment> filteredCommentList = new ArrayList<>();
				if (commentList != null) {
					// At most the first 20 comments are kept, and their order is reversed before
					// display.
					for (int i = 0; i < Math.min(commentList.size(), 20); i++) {
						filteredCommentList.add(commentList.get(i));
					}
					Collections.reverse(filteredCommentList);
					post.comments.clear();
					post.comments.addAll(filteredCommentList);
					// The shared page offset grows by 20 for each page read, however many comments
					// came back.
					commentPageOffset += 20;
					if(commentList.size() > 0){
						commentCursor = feedResponse.getMessage();
					}
				}
				// The cached superstar entries for this post are dropped and rebuilt from the
				// server list; the current user's entry also sets the post's boosted count and
				// mySuperstar.
				SysApplication.getInstance().clearComments(0, post.getPostId().longValue());
				//update starUsers
				for (SuperStarBean bean : starUserList) {
					long userId = bean.userId;
					SysApplication.getInstance().putComment(0, post.getPostId().longValue(), userId, bean);
					if (userId == SysApplication.userId) {
						post.getMe().setBoosted(bean.starCount);
						mySuperstar = bean;
					}
				}
				updateSuperstarFromComments(filteredCommentList);
				clearInitRunning();

				int commentSize = commentList != null ? commentList.size() : 0;
				int size = starUserList.size() + commentSize;
				// With an empty response the method returns before the mention and reachedEnd are
				// handled, so reachedEnd stays true from setupViews and the adapter is not
				// refreshed.
				if (size == 0) {
					return;
				}
				// 如果有mentionUserId要轉換成@
				if (mentionUserId > 0) {
					// A missing mention name is looked up from the cached superstar entry of the
					// mentioned user.
					if (TextUtils.isEmpty(mentionName)) {
						SuperStarBean mentionUser = SysApplication.getInstance().getComment(0, post.getPostId().longValue(), mentionUserId);
						if (mentionUser != null) {
							mentionName = mentionUser.getUserName();
						}
					}
					if (!TextUtils.isEmpty(mentionName)) {
						F2FComposer.getInstance().insertMention(mentionUserId, mentionName, editText);
					}
				}

				// More than 20 comments means more pages exist, e.g. 25 returned sets the count to
				// 25 and allows loading more, while 20 marks the end.
				if (commentSize > 20) {
					post.setCommentCount(commentSize);
					reachedEnd = false;
				} else {
					reachedEnd = true;
				}
				if(commentAdapter != null) {
					commentAdapter.refresh();
					scrollToComment(-1);
					NotzzFragment.needsRefresh = true;
				}
			}

			@Override
			public void onError(Object o) {
				SysApplication.getInstance();
				SysApplication.isDebugMode();
				hideLoading();
				clearInitRunning();
				if(o instanceof ApiException){
					DialogUtil.showApiExceptionDialog(CommentActivity.this, (ApiException) o);
				}
			}
		});
	}

	boolean initRunning;
	/**
	 * Shared by the initial and the paged loads; each successful page moves it on by 20.
	 */
	int commentPageOffset = 0;
	public String starCursor;
	public String commentCursor;
	/**
	 * Static, so it is shared by every instance of this screen; setupViews resets it for each post
	 * opened.
	 */
	public static boolean reachedEnd;

	/**
	 * Keeps more than one page request from running at once.
	 */
	boolean isLoadingComments;

	/**
	 * Prepends the next older page of comments. It stops early when already loading, at the end,
	 * or when the local list is empty or holds at least the engagement count, e.g. 20 local
	 * comments and an engagement count of 20 marks the end.
	 */
	public final void loadMoreComments() {
		if (isLoadingComments) {
			return;
		}
		if (reachedEnd) {
			mSwipeRefreshLayout.setRefreshing(false);
			return;
		}
		final List<FeedComment> comments = post.comments;
		int commentCount = (comments == null) ? 0 : comments.size();
		int engagementCount = post.getEngagementCount();
		if (commentCount == 0 || commentCount >= engagementCount) {
			reachedEnd = true;
			mSwipeRefreshLayout.setRefreshing(false);
			return;
		}

		isLoadingComments = true;
		mSwipeRefreshLayout.setRefreshing(true);
		MembershipApiManager.getInstance().getMoreComments(post.getPostId().longValue(), commentPageOffset, new ApiCallback2() {
			@Override
			public void onSuccess(Object o) {
				// The offset moves on before the data is checked, so the next request asks for the
				// following page even if this one was empty.
				commentPageOffset += 20;
				FeedGetCommentsResponse feedResponse = (FeedGetCommentsResponse) o;

				List<FeedComment> commentList = feedResponse.getData();
				if (commentList != null) {
					int dataSize = feedResponse.getData().size();
					List<FeedComment> source = new ArrayList<>();
					for (int i = 0; i < Math.min(commentList.size(), 20); i++) {
						source.add(commentList.get(i));
					}
					List<FeedComment> existingComments = post.comments;
					List<FeedComment> temp = new ArrayList<>();
					for (FeedComment comment : source) {
						boolean exists = false;
						for (FeedComment existing : existingComments) {
							// A comment with id 0 skips every comparison and is always treated as
							// new.
							if (comment.getCommentId() == 0) {
								continue;
							}
							if (comment.getCommentId().equals(existing.getCommentId())) {
								exists = true;
								break;
							}
						}
						if (!exists) {
							temp.add(comment);
						}
					}
					Collections.reverse(temp);
					int added = 0;
					// New comments are added to post.comments only when an adapter exists; the
					// adapter list gets them minus the hidden ones, all at index 0 in reversed
					// order.
					if (temp.size() > 0 && commentAdapter != null) {
						comments.addAll(0, temp);
						List<FeedComment> inserted = commentAdapter.filterHiddenComments(temp);
						added = inserted.size();
						if (added > 0) {
							commentAdapter.comments.addAll(0, inserted);
						}
					}
					if (added > 0 && commentAdapter != null) {
						// An open option row above index 0 shifts down by the number of inserted
						// rows so the same item stays open.
						if (commentAdapter.openedPosition > 0) {
							commentAdapter.openedPosition += added;
						}
						commentAdapter.notifyItemRangeInserted(0, added);
					}
					// More than 20 items in the page means more exist; otherwise the end is
					// reached and row 0 is redrawn.
					if (dataSize > 20) {
						reachedEnd = false;
					} else {
						reachedEnd = true;
						if (commentAdapter != null) {
							commentAdapter.notifyItemChanged(0);
						}
					}
					updateSuperstarFromComments(temp);
				}
				isLoadingComments = false;
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onError(Object o) {
				isLoadingComments = false;
				mSwipeRefreshLayout.setRefreshing(false);
				if (o instanceof ApiException) {
					DialogUtil.showApiExceptionDialog(CommentActivity.this, (ApiException) o);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (articonPopup != null) {
			articonPopup.dismiss();
			articonPopup = null;
		}
		if (moreMenu != null) {
			moreMenu.dismiss();
			moreMenu = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (EventBus.getDefault().isRegistered(this)) {
		    EventBus.getDefault().unregister(this);
        }
		super.onDestroy();
	}

	/**
	 * Shows the user's current boosted count (0 without a me entry) and wires the boost button.
	 */
	private void setupBoostButton() {
		int currentCount = 0;
		if (post.getMe() != null) {
			currentCount = post.getMe().getBoosted();
		}
		updateBoostCount(currentCount);
		boostButton.setOnClickListener(new CommentBoostClick(this));
	}

	/**
	 * Looks first in the field, then in the app's cache, and otherwise builds a bean from the
	 * user's profile and caches it. For an existing bean the larger star count wins: cache 3 and
	 * post 5 sets the bean to 5, while cache 7 and post 5 sets the post to 7 and updates the
	 * button.
	 */
	public final SuperStarBean getMySuperstar2() {
		new StringBuilder("getMySuperstar(): ").append(mySuperstar);
		long postId = post.getPostId();
		if (mySuperstar == null) {
			mySuperstar = SysApplication.getInstance().getComment(0, postId, SysApplication.userId);
			new StringBuilder("getMySuperstar() - cache: ").append(mySuperstar);
		}
		if (mySuperstar == null) {
			SuperStarBean bean = new SuperStarBean();
			bean.postId = postId;
			bean.userId = SysApplication.userId;
			bean.starCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
			mySuperstar = bean.useMyProfile();
			new StringBuilder("getMySuperstar() - create: ").append(mySuperstar);
			SysApplication.getInstance().putComment(0, postId, SysApplication.userId, mySuperstar);
		} else {
			int currentCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
			int superstarCount = mySuperstar.starCount;
			if (superstarCount < currentCount) {
				mySuperstar.starCount = currentCount;
				new StringBuilder("getMySuperstar() - currentCount: ").append(currentCount).append(", superstarCount: ").append(superstarCount);
			} else if (superstarCount > currentCount) {
				post.getMe().setBoosted(superstarCount);
				updateBoostCount(superstarCount);
				new StringBuilder("getMySuperstar() - currentCount: ").append(currentCount).append(", superstarCount: ").append(superstarCount);
			}
		}
		return mySuperstar;
	}

	/**
	 * The icon shows the boosted drawable only when the count is above 0.
	 */
	public final void updateBoostCount(int count) {
		myStarCountView.setText(FeedUtils.formatStarCount(count, false));
		boostButton.setImageResource(count > 0 ? R.drawable.superstar_boost : R.drawable.notzz_unlike);
	}

	/**
	 * Updates the app-wide superstar cache from comments. Comments without an author are skipped;
	 * an entry is replaced when none exists or its lastCommentId is at or below this comment's id,
	 * e.g. a cached id of 40 ignores comment 35 but is replaced by comment 50.
	 */
	private static void updateSuperstarFromComments(List<FeedComment> comments) {
		for (FeedComment comment : comments){
			FeedStarUser starUser = comment.getAuthor();
			if (starUser == null) {
				continue;
			}
			long postId = comment.getPostId();
			long userId = starUser.getUserId();
			long commentId = comment.getCommentId();
			SuperStarBean oldItem = SysApplication.getInstance().getComment(0, postId, userId);
			boolean update = false;
			if(oldItem == null || oldItem.lastCommentId <= commentId) update = true;
			if (update) {
				SuperStarBean newItem = FeedUtils.toSuperStarBean(starUser);
				if (commentId > newItem.lastCommentId) {
					newItem.lastCommentId = commentId;
					newItem.lastComment = comment;
				}
				SysApplication.getInstance().putComment(0, postId, userId, newItem);
			}
		}
	}

	/**
	 * Closes any open option row and reuses the popup while it is showing, creating it otherwise.
	 * The go-to-first listener exists only when stars are still needed and the paid listener only
	 * when a price is set; every completed boost calls applyBoostResult, which opens this menu
	 * again, and a failure marked isNoCredit reopens it as well.
	 */
	final void showBoostMenu() {
		if (commentAdapter != null) {
			commentAdapter.clearOpenedPosition();
		}
		if (moreMenu == null || !moreMenu.isShowing()) {
			moreMenu = FeedUtils.createBoostPopup(this);
		}

		SuperStarBean superstar = getMySuperstar2();
		FeedPostBean boostPost = SysApplication.getInstance().findPostById(post.getPostId().longValue());
		int currentBoost = FeedUtils.getStarsToFirst(boostPost, SysApplication.userId, superstar.starCount);
		int btn1Price = FeedUtils.getBoostCredits();
		EventListener iapListener = null;
		if (currentBoost > 0) {
			iapListener = new EventListener() {
				@Override
				public void onEvent(UiEvent state, HashMap<String, Object> extra) {
					switch (state) {
						case onClick:
							SysApplication.getInstance().tracker.track("CommentInputBoostMenuItemTap", extra);
							showLoading(true);
							break;
						case onCallApiStart:
							showLoading(true);
							break;
						case onFail:
							if (extra != null && extra.containsKey("isNoCredit")) {
								showBoostMenu();
							}
							showLoading(false);
							break;
						case onCancel:
							showLoading(false);
							break;
						case onIAPSuccess:
							FeedUtils.trackIapSuccess("Comment");
							break;
						default:
							break;
					}
				}

				@Override
				public void onStateChanged(int currentState) {
					ToastHelper.makeText(CommentActivity.this, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
					applyBoostResult();
				}
			};
		}
		EventListener stripeListener = null;
		if (btn1Price > 0) {
			stripeListener = new EventListener() {
				@Override
				public void onEvent(UiEvent state, HashMap<String, Object> extra) {
					switch (state) {
						case onClick:
							SysApplication.getInstance().tracker.track("CommentInputBoostMenuItemTap", extra);
							showLoading(true);
							break;
						case onCallApiStart:
							showLoading(true);
							break;
						case onFail:
							if (extra != null && extra.containsKey("isNoCredit")) {
								showBoostMenu();
							}
							showLoading(false);
							break;
						case onCancel:
							showLoading(false);
							break;
						case onIAPSuccess:
							FeedUtils.trackIapSuccess("Comment");
							break;
						default:
							break;
					}
				}

				@Override
				public void onStateChanged(int currentState) {
					ToastHelper.makeText(CommentActivity.this, R.string.boost_completed, Toast.LENGTH_SHORT).show();
					applyBoostResult();
				}
			};
		}
		EventListener configListener = new EventListener() {
			@Override
			public void onEvent(UiEvent state, HashMap<String, Object> extra) {
				switch (state) {
					case onClick:
						SysApplication.getInstance().tracker.track("CommentInputBoostMenuItemTap", extra);
						showLoading(true);
						break;
					case onCallApiStart:
						showLoading(true);
						break;
					case onFail:
						if (extra != null && extra.containsKey("isNoCredit")) {
							showBoostMenu();
						}
						showLoading(false);
						break;
					case onCancel:
						showLoading(false);
						break;
					case onIAPSuccess:
						FeedUtils.trackIapSuccess("Comment");
						break;
					case onReleaseLongPress:
						SysApplication.getInstance().tracker.track("CommentInputBoostMenuItemPress", extra);
						break;
					default:
						break;
				}
			}

			@Override
			public void onStateChanged(int currentState) {
				// A state of 1 shows the single-star toast; any other value is formatted into the
				// N-star message.
				if (currentState == 1) {
					ToastHelper.makeText(CommentActivity.this, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
				} else {
					ToastHelper.makeText(CommentActivity.this, String.format(getString(R.string.boost_completed_add_N), currentState, getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
				}
				applyBoostResult();
			}
		};
		BoostManager.getInstance().bindPopupButtons(this, superstar, moreMenu,
				currentBoost, iapListener,btn1Price, stripeListener, configListener);

		View view = moreMenu.getContentView();
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// The popup is measured first so that it can be placed with its bottom at the top of the
		// comment input.
		int h = view.getMeasuredHeight();
		int offset[] = new int[2];
		// Position the popup just above the comment input
		commentLayout.getLocationInWindow(offset);
		int y = offset[1] - h;
		new StringBuilder("SysApplication.getInstance().getHeightPixels() = ").append(SysApplication.getInstance().screenHeight);
        Resources resources = getResources();
		int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = resources.getDimensionPixelSize(id);
        // When the input's top equals the screen height the full navigation bar height is
        // subtracted, otherwise half of it; then half the action bar size is added. Example: top
        // 1600, popup 400, nav bar 126, action bar 146 gives 1200 - 63 + 73 = 1210.
        if(SysApplication.getInstance().screenHeight == offset[1]){
        	y = y - navigationBarHeight;
		}else {
			y = y - navigationBarHeight / 2;
		}
        TypedValue tv = new TypedValue();
        if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            y+=TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics())/2;
        }
		moreMenu.showAtLocation(rootViewLayout, Gravity.NO_GRAVITY, 0, y);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ZoomToggleEvent event) {
		// A zoom toggle from the player counts as a user tap, so it is tracked.
		toggleZoom(true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ListChangedEvent event) {
		// The star count is updated only for this post and the current user, but the adapter
		// redraws for any list change.
		if (event.postId == post.getPostId() && event.userId == SysApplication.userId) {
			updateBoostCount(event.starCount);
		}
		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PositionEvent event) {
		if (videoStub != null) {
			ViewGroup.LayoutParams subParams = videoStub.getLayoutParams();
			// The stub takes the height carried by the event, so the space above the list follows
			// the player size.
			subParams.height = event.position;
			videoStub.setLayoutParams(subParams);
			new StringBuilder("VideoSizeChangeEvent - height: ").append(subParams.height);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MySuperstarEvent event) {
		// When the user has no last comment yet, a star comment is built for them, and they join
		// the superstar list only if it has fewer than 20 entries and they hold at least one star.
		SuperStarBean mySuperstar = getMySuperstar2();
		// 第一次變成明星的時候要塞明星的自己的留言
		if (mySuperstar.lastComment == null && commentAdapter != null) {
			mySuperstar.lastComment = CommentAdapter.createStarComment(mySuperstar.postId, mySuperstar.userId, mySuperstar.getUserName(), mySuperstar.getUserIcon(), mySuperstar.isSuperFan);
			if (post.getSuperStarList().size() < 20 && mySuperstar.starCount > 0) {
				post.getSuperStarList().add(mySuperstar);
			}
		}
		setupBoostButton();
		if (commentAdapter != null) {
			commentAdapter.refresh();
		}
	}

	/**
	 * Refreshes the star count, then compares the user's stored rank with their new place in the
	 * superstar list (indexOf -1 gives 0). A user who had a rank and did not move up gets a full
	 * redraw; otherwise prepareRange(newRank, oldRank) is called, e.g. rank 5 to 2 gives
	 * prepareRange(2, 5). Finally it hides the loading dialog and reopens the boost menu.
	 */
	void applyBoostResult() {
		updateBoostCount(post.getMe() != null ? post.getMe().getBoosted().intValue() : 0);
		SuperStarBean superstar = getMySuperstar2();
		int oldRank = superstar.rank;
		int newRank = post.getSuperStarList().indexOf(superstar) + 1;
		if (oldRank != 0 && newRank >= oldRank) {
			commentAdapter.notifyDataSetChanged();
		} else {
			commentAdapter.prepareRange(newRank, oldRank);
		}
		showLoading(false);
		showBoostMenu();
	}

}
