/*
 * Shows one feed post (its image or video, caption, three newest comments, top three star givers
 * and the user's own stars) and lets the user star, boost, comment, share, open its link or delete
 * it. onCreate reads the post id from the intent and looks the post up through SysApplication.
 * onResume fetches the post from the server when it is missing and then binds every view through
 * initData. Each tap goes through checkLoginThen, which stores a pendingAction while the user logs
 * in; a FlagEvent on the EventBus later drops that action, or refreshes the user's boost count and
 * then runs it. Boosting starts in boostPost and continues in showBoostPopup, whose listeners
 * rebind the star views after each state change.
 */
package mobi.quarador.music.standard;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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

import com.talmetec.events.EventParams;
import com.talmetec.events.EventSource;
import com.talmetec.events.InstallSource;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.feed.model.FeedBoost;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetBoostsResponse;
import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedStarUser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.aggregate.PageType;
import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.event.FlagEvent;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.TextFormatUtils;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;
import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.StringCallback;
import mobi.quarador.music.standard.util.listener.UiEvent;
import mobi.quarador.music.standard.util.task.DelayTask;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotzzSinglePageActivity extends BaseActivity implements View.OnClickListener, StringCallback{

	@BindView(R.id.notzz_artist_icon)
	ImageView ivArtistAvatar;
	@BindView(R.id.artist_badge)
	ImageView ivArtistBadge;
    @BindView(R.id.notzz_like_image)
	ImageView ivStar;
    @BindView(R.id.my_icon)
	ImageView ivMyAvatar;
    @BindView(R.id.my_sub_icon)
	ImageView ivMyBadge;
    @BindView(R.id.my_star_count)
    TextView tvMyStar;
	@BindView(R.id.notzz_image_layout)
	RelativeLayout mainImageLayout;
	@BindView(R.id.notzz_image)
	EscapeImageView mainImage;
	@BindView(R.id.notzz_image_progress_bar)
	ProgressBar imageProgressBar;
	@BindView(R.id.blur_view)
	View blurView;
	@BindView(R.id.feed_lock_layout)
	View lockLayout;
	private AppConfig sizer = SysApplication.getInstance().sharedPrefsManager;
	private long postId;

	@BindView(R.id.video_layout)
	AspectRatioFrameLayout videoLayout;
	@BindView(R.id.video_progress_bar)
	ProgressBar videoProgressBar;
	@BindView(R.id.video_notzz_like_shining_image)
	ImageView videoShiningImage;
	@BindView(R.id.video_thumbnail)
	EscapeImageView videoThumbnail;
	@BindView(R.id.blur_video)
	View blurVideoView;

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Ids of users whose comments bindCommentView replaces with just their name and a fixed symbol
	 * instead of the message.
	 */
	private Set<Long> blockedUserIds = SysApplication.getInstance().getHideFanIds();

	@BindView(R.id.caption)
	TextView tvArticle;
	@BindView(R.id.notzz_share_time)
	TextView tvPostTime;
	@BindView(R.id.ivFanFeedBadge)
	ImageView ivFanFeedBadge;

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
	@BindView(R.id.notzz_comment_count)
	TextView tvCommentCount;

	@BindView(R.id.notzz_like_count)
	TextView tvStarCount;

	@BindView(R.id.feed_share_social_image)
	ImageView ivShare;
	@BindView(R.id.deep_link)
	Button btDeepLink;
	@BindView(R.id.fan_layout_1)
	View vFan1;
	@BindView(R.id.fan_layout_2)
	View vFan2;
	@BindView(R.id.fan_layout_3)
	View vFan3;
	@BindView(R.id.my_star_layout)
	View vMyLayout;
	@BindView(R.id.fan_icon_1)
	ImageView ivFanAvatar1;
	@BindView(R.id.fan_icon_2)
	ImageView ivFanAvatar2;
	@BindView(R.id.fan_icon_3)
	ImageView ivFanAvatar3;
	@BindView(R.id.sub_icon_1)
	ImageView ivFanBadge1;
	@BindView(R.id.sub_icon_2)
	ImageView ivFanBadge2;
	@BindView(R.id.sub_icon_3)
	ImageView ivFanBadge3;
	@BindView(R.id.fan_star_count_1)
	TextView tvFanStar1;
	@BindView(R.id.fan_star_count_2)
	TextView tvFanStar2;
	@BindView(R.id.fan_star_count_3)
	TextView tvFanStar3;
	@BindView(R.id.see_more_fans_button)
	ImageView ivSeeStarBoard;
	@BindView(R.id.load_fans_progress)
	AVLoadingIndicatorView pbLoadStarBoard;
    @BindView(R.id.notzz_like_shining_image)
    ImageView ivImageShiningStar;

	/**
	 * The post being shown. It is null until onCreate finds it or onResume fetches it, and
	 * onClick, showBoostPopup and confirmDelete return early while it is null.
	 */
	FeedPostBean post;
	private DisplayImageOptions avatarOptions, mainImageOptions;
	/**
	 * Taken from the intent and consumed on the first window focus, so the explanation opens once,
	 * after the window is visible.
	 */
	private boolean popupSuperstarExplain;
	/**
	 * Non-null only between a showLoading(true) that created a dialog and the showLoading(false)
	 * that dismissed it.
	 */
	private ProgressDialog loadingDialog;

	/**
	 * Keeps at most one dialog: showing again while one exists does nothing. Hiding clears the
	 * field, so the next show builds a fresh dialog.
	 */
	private void showLoading(boolean show) {
		if (show) {
			if (loadingDialog == null) {
				loadingDialog = new ProgressDialog(this);
				loadingDialog.setMessage(getString(R.string.uv_loading));
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
			}
		} else if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notzz_gallery_single_page);
		// The full-size image is cached on disk only, not in memory, applies EXIF orientation and
		// decodes as RGB_565 (2 bytes per pixel). The avatar options below are identical except
		// that they crop to a circle.
		DisplayImageOptions.Builder mainImageBuilder = new DisplayImageOptions.Builder();
		mainImageBuilder.cacheInMemory(false);
		mainImageBuilder.cacheOnDisk(true);
		mainImageBuilder.considerExifParams(true);
		mainImageOptions = mainImageBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.displayer(new CircleBitmapDisplayer());
		builder.cacheInMemory(false);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		avatarOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		setupHeader(R.string.menu_notzz);

		Intent intent = getIntent();
		// The id may arrive under postId or under notzzId. A missing extra reads as 0, and any id
		// below 1 closes the page before the views are bound.
		postId = intent.getLongExtra("postId", 0);
		if (postId < 1) {
			new StringBuilder("postId: ").append(postId);
			postId = intent.getLongExtra("notzzId", 0);
		}
		if (postId < 1) {
			new StringBuilder("postId: ").append(postId);
			finish();
			return;
		}
		// This can be null; onResume then loads the post from the server.
		post = SysApplication.getInstance().findPostById(postId);
		popupSuperstarExplain = intent.getBooleanExtra("isPopupSuperstarExplain", false);
		// Binding comes after the early finish, so the view fields are only set for a valid id.
		ButterKnife.bind(this);
		// The image area becomes a square whose side is the smaller screen dimension.
		int size = SysApplication.getInstance().getSmallerScreenSize();
		AppConfig.setViewSize(mainImageLayout, size, size);
		AppConfig.setViewSize(mainImage, size, size);
		imageLoader.displayImage("drawable://2131231055", ivArtistAvatar, avatarOptions);
		// When the experiment flag is on, the star icons and counts of all three star givers are
		// hidden.
		if (ConfigManager.config.experiment.hideStars) {
			findViewById(R.id.star_1).setVisibility(View.GONE);
			findViewById(R.id.star_2).setVisibility(View.GONE);
			findViewById(R.id.star_3).setVisibility(View.GONE);
			tvFanStar1.setVisibility(View.GONE);
			tvFanStar2.setVisibility(View.GONE);
			tvFanStar3.setVisibility(View.GONE);
		}
		// If the blur drawable cannot be set, the overlay falls back to a plain colour.
		try {
			blurVideoView.setBackgroundResource(R.drawable.feed_blur_view);
		} catch (Exception e) {
			blurVideoView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blur_square));
		}
		// Registers once, for FlagEvent delivery on the main thread; onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (post == null) {
			showLoading(true);
			MembershipApiManager.getInstance().getPost(postId, new ApiCallback2() {
				@Override
				public final void onSuccess(Object data) {
					if (data instanceof FeedGetPostResponse) {
						FeedPost feedPost = ((FeedGetPostResponse) data).getData();
						FeedPostBean getedPost = new FeedPostBean(feedPost);
						SysApplication.getInstance().currentPost = getedPost;
						post = getedPost;
						showLoading(false);
						// Long-press handlers are attached only once a post exists.
						bindVideoLongClick();
						bindImageLongClick();
						initData();
					} else {
						onError(data);
					}
				}

				@Override
				public final void onError(Object error) {
					showLoading(false);
					ToastHelper.makeText(NotzzSinglePageActivity.this, R.string.post_not_exist,
							Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		} else {
			bindVideoLongClick();
			bindImageLongClick();
			initData();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		new StringBuilder("onActivityResult....,requestCode ==").append(requestCode).append(" ,resultCode ==").append(resultCode);
		if (IabSubsManager.handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
		if (IapManager.helper == null) {
			return;
		}
		if (IapManager.helper.handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
	}

	/**
	 * Rebinds all views from post, so callers must ensure post is non-null. VIDEO and LIVE posts
	 * show the video layout and hide the image layout; every other type does the reverse.
	 */
	void initData() {
		new StringBuilder("initData(): ").append(post);
		boolean isMovie = post.getPostType() == FeedPost.PostTypeEnum.VIDEO
				|| post.getPostType() == FeedPost.PostTypeEnum.LIVE;
		// For video posts the title holds the stream address that is handed to the video view
		// below.
		final String url = post.getTitle();
		if (!isMovie) {
			videoLayout.setVisibility(View.GONE);
			blurVideoView.setVisibility(View.GONE);
		} else {
			// The video blur shows only for a subscriber-only post viewed by a free member. The
			// same test drives the image blur and the lock overlay further down.
			blurVideoView.setVisibility(
					post.getSubscriberOnly() && SysApplication.getInstance().isFreeMember()
							? View.VISIBLE : View.GONE);
			videoLayout.setVisibility(View.VISIBLE);

			String thumbnailUrl;
			// Without multimedia the thumbnail URL is empty and the image loader is given an empty
			// address.
			if (post.getMultimedia() != null) {
				thumbnailUrl = post.getMultimedia().getMediaPhotoThumbnailUrl();
			} else {
				thumbnailUrl = "";
			}
			new StringBuilder("showVideoThumbnail - thumbnailUrl: ").append(thumbnailUrl).append(", id: ")
					.append(post.getPostId());
			ImageLoader.getInstance().displayImage(thumbnailUrl, videoThumbnail, new SimpleImageLoadingListener() {
				@Override
				public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
					// Landscape thumbnails (width strictly greater than height) get a fixed 200 dp
					// height. Portrait and square ones get the screen width as their height, for
					// example 1080 px on a screen 1080 px wide, and the blur overlay gets the same
					// layout params so it covers the thumbnail.
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					ImageView thumbnailView = (ImageView) view;
					ViewGroup.LayoutParams layoutParams = thumbnailView.getLayoutParams();
					if (width > height) {
						layoutParams.height = SysApplication.getInstance().dpToPx(200);
					} else {
						layoutParams.height = SysApplication.getInstance().screenWidth;
						// portrait video: the blur overlay follows the thumbnail's size
						ViewParent parent = view.getParent();
						if (parent != null && parent instanceof View) {
							View blurVideo = ((View) parent).findViewById(R.id.blur_video);
							if (blurVideo != null) {
								blurVideo.setLayoutParams(layoutParams);
							}
						}
					}
					thumbnailView.setLayoutParams(layoutParams);
					thumbnailView.setImageBitmap(bitmap);
					// If a video view is current, its loading state is updated with this
					// thumbnail, the progress bar and the layout.
					VideoManager videoManager = VideoManager.getInstance();
					if (videoManager != null) {
						AutoplayVideoView currentVideoView = videoManager.view;
						if (currentVideoView != null) {
							currentVideoView.setLoadingVisibility(true, thumbnailView, videoProgressBar, videoLayout);
						}
					}
				}

				@Override
				public final void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public final void onLoadingFailed(String s, View view, FailReason failReason) {
				}
			});

			// The manager may hand back a view that already sits in another layout, so it is
			// detached first; Android's addView throws when the child still has a parent.
			final VideoManager videoManager = VideoManager.getInstance();
			videoManager.channel = post.getUrl();
			AutoplayVideoView videoView = videoManager.getVideoViewForFeed(post.getPostId());

			ViewGroup parent = (ViewGroup) videoView.getParent();
			if (parent != null) {
				parent.removeView(videoView);
			}
			videoLayout.addView(videoView);

			videoView.setVideoURI(Uri.parse(url));
			videoView.setOnPreparedListener(new VideoReadyHandler(this, videoView, videoManager));
			// When playback ends, the view stops and the channel is unsubscribed, as onPause also
			// does.
			videoView.setOnCompletionListener(() -> {
				videoView.stopPlayback();
				videoManager.unsubscribeChannel();
			});
			videoView.setOnErrorListener(AlwaysFalseCheck.instance);
		}
		ivArtistBadge.setVisibility(post.getSubscriberOnly() ? View.VISIBLE : View.GONE);

		// Subscriber-only content is covered with a blur and a lock for free members; everyone
		// else sees it plainly.
		boolean showLock = post.getSubscriberOnly() && SysApplication.getInstance().isFreeMember();
		if (showLock) {
			blurView.setVisibility(View.VISIBLE);
			lockLayout.setVisibility(View.VISIBLE);
		} else {
			blurView.setVisibility(View.GONE);
			lockLayout.setVisibility(View.GONE);
		}

		String pictureUrl = "";
		// Without multimedia the empty URL is kept.
		if (post.getMultimedia() != null) {
			pictureUrl = post.getMultimedia().getMediaPhotoUrl();
		}
		if (!isMovie) {
            imageLoader.displayImage(pictureUrl, mainImage, mainImageOptions, new SimpleImageLoadingListener() {
                @Override
                public final void onLoadingStarted(String imageUri, View view) {
                    imageProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onLoadingComplete(String s, View view, Bitmap bBitmap) {
                    boolean isInProgress =
                            post.getPostType() == FeedPost.PostTypeEnum.VIDEO &&
                            post.getPostStatus() == FeedPost.PostStatusEnum.PROCESSING;
                    if (!isInProgress) {
                        imageProgressBar.setVisibility(View.GONE);
                    }
                }
            });
		} else {
			mainImageLayout.setVisibility(View.GONE);
		}

		List<SuperStarBean> fanStarList = post.getSuperStarList();
		bindFanStars(fanStarList);
		// The user's own count is 0 when the post has no me entry.
		bindMyStar(post.getMe()!=null?post.getMe().getBoosted():0);
		String postCreatorText = getString(R.string.notzz_name);
		String articleString;
		// Subscriber-only posts get an extra prefix after the creator name in the caption.
		if (post.getSubscriberOnly())
			articleString = postCreatorText + " " + getString(R.string.FeedSuperArticlePrefix);
		else
			articleString = postCreatorText;
		String messageBody = post.getContext() != null ? post.getContext().getMessage() : "";
		Map<String, Object> macroArguments = post.getContext() != null ? post.getContext().getMacroArguments() : null;
		// The caption is rendered from the creator text, the message and its macro arguments; a
		// post without context renders an empty message with no macros.
		CharSequence postMessage = F2FComposer.getInstance().renderMacros(articleString, messageBody, macroArguments, null);
		tvArticle.setText(postMessage);
		// The age is computed from the device clock against the post's creation time.
		tvPostTime.setText(TextFormatUtils.formatTimeAgo(System.currentTimeMillis(), post.getCreatedAt().getMillis()));

		boolean isFanFeed = FeedUtils.isFanFeedDeepLink(post.getDeepLink());
		ivFanFeedBadge.setVisibility(isFanFeed ? View.VISIBLE : View.GONE);
		// The link button shows for fan-feed links and for any other link that FeedUtils accepts
		// as valid.
		btDeepLink.setVisibility(isFanFeed
				? View.VISIBLE :
				(FeedUtils.isValidDeepLink(post.getDeepLink()) ? View.VISIBLE : View.GONE));

		List<FeedComment> commentList = post.getTopComments();
		int totalComment = post.getEngagementCount();
		tvCommentCount.setText(String.valueOf(totalComment));

		// A first comment whose id is 0 is removed from the list returned by getTopComments before
		// display.
		if (commentList != null && commentList.size() > 0 && commentList.get(0).getCommentId()==0) {
			commentList.remove(0);
		}

		// The newest three come from the end of the list, in reverse order. With five comments the
		// slots show indices 4, 3 and 2; with one comment only the first slot is filled and the
		// other two are hidden.
		int size = commentList != null ? commentList.size() : 0;
		bindCommentView(tvComment1, ivSticker1, (size > 0) ? commentList.get(size - 1) : null);
		bindCommentView(tvComment2, ivSticker2, (size > 1) ? commentList.get(size - 2) : null);
		bindCommentView(tvComment3, ivSticker3, (size > 2) ? commentList.get(size - 3) : null);

		tvStarCount.setText(String.valueOf(post.getSuperstarCount()));

		// Share is offered only when the post has a shared URL.
		ivShare.setVisibility((TextUtils.isEmpty(post.getSharedUrl())) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Negative counts show as 0. A positive count shows the superstar drawable, otherwise
	 * notzz_unlike. Each boost listener below repeats these same steps inline.
	 */
	public final void bindMyStar(int myStar) {
		String avatarUrl = SysApplication.getInstance().getMyIconUrl();
		imageLoader.displayImage(avatarUrl, ivMyAvatar, avatarOptions);
		ivMyBadge.setVisibility(SysApplication.getInstance().isSubscribed() ? (View.VISIBLE) : (View.GONE));
		if (myStar < 0) {
			myStar = 0;
		}
		tvMyStar.setText(TextFormatUtils.formatCount(myStar));
		String imgStarStr = "drawable://";
		if (myStar > 0) {
			imgStarStr += R.drawable.superstar;
		} else {
			imgStarStr += R.drawable.notzz_unlike;
		}
		imageLoader.displayImage(imgStarStr, ivStar);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (popupSuperstarExplain) {
				popupSuperstarExplain = false;
				showSuperstarExplain();
			}
		}
	}

	/**
	 * A null list means the board is still loading, so the spinner shows; an empty list hides the
	 * spinner, the see-more button and all three slots. Slots take the first three entries in list
	 * order, unlike comments, which are taken from the end.
	 */
	private void bindFanStars(List<SuperStarBean> starList) {
		int count = starList == null ? 0 : starList.size();
		pbLoadStarBoard.setVisibility(starList == null ? View.VISIBLE : View.GONE);
		ivSeeStarBoard.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		bindFanView(vFan1, ivFanAvatar1, ivFanBadge1, tvFanStar1, count > 0 ? starList.get(0) : null);
		bindFanView(vFan2, ivFanAvatar2, ivFanBadge2, tvFanStar2, count > 1 ? starList.get(1) : null);
		bindFanView(vFan3, ivFanAvatar3, ivFanBadge3, tvFanStar3, count > 2 ? starList.get(2) : null);
	}

	/**
	 * A null fan hides the slot. For the logged-in user's own entry the local avatar URL replaces
	 * the server's; an id of 0 or less never matches.
	 */
	private void bindFanView(View fanLayout, ImageView fanAvatar, ImageView fanBadge, TextView tvStar,
			SuperStarBean fan) {
		if (fan == null) {
			fanLayout.setVisibility(View.GONE);
			return;
		}
		String fanAvatarUrl = fan.getUserIcon();
		long fanId = fan.userId;
		if(fanId > 0 && fanId == SysApplication.userId) {
			fanAvatarUrl = SysApplication.getInstance().getMyIconUrl();
		}
		imageLoader.displayImage(fanAvatarUrl, fanAvatar, avatarOptions);
		tvStar.setText(TextFormatUtils.formatCount(fan.starCount));
		fanBadge.setVisibility(FeedUtils.shouldShowSubIcon(fan.isSuperFan,fanId)? View.VISIBLE : View.GONE);
		fanLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * True during the 250 ms window after a first tap on the image or video. A second tap inside
	 * it clears the flag and stars the post instead.
	 */
	boolean clickPending;
	/**
	 * Action to resume after login. checkLoginThen and requireLoginForBoost set it; the FlagEvent
	 * handler runs and clears it after refreshing the boost count, or drops it when the event is
	 * enabled.
	 */
	SysApplicationCallback pendingAction;
	/**
	 * A logged-in user goes straight to the subscription check. Otherwise that check is stored as
	 * pendingAction and login starts, so the action runs only through the FlagEvent path.
	 */
	void checkLoginThen(boolean subscriberOnly, SysApplicationCallback runnable) {
		if (SysApplication.isLoggedIn) {
			runIfSubscribed(subscriberOnly, runnable);
		} else {
			AdFrequency.getInstance().browseTimes.put(1, 1);
			pendingAction = () -> runIfSubscribed(subscriberOnly, runnable);
			NavigationHelper.loginThen(this, NavigationSource.TYPE_FEED_CONTENT, null);
		}
	}

	/**
	 * A subscriber-only action by a free member opens the subscribe screen instead of running. A
	 * null runnable is allowed and simply does nothing.
	 */
	void runIfSubscribed(boolean subscriberOnly, SysApplicationCallback runnable) {
		if (subscriberOnly) {
			if (SysApplication.getInstance().isFreeMember()) {
				NavigationHelper.startLoginGatedActivity(this, SubscribeActivity.class, null);
				return;
			}
		}
		if (runnable != null)
			runnable.run();
	}

	@Override
	@OnClick
	public void onClick(View v) {
		if (post == null) {
			return;
		}
		boolean subscriberOnly = post.getSubscriberOnly();
		// This local uses the loaded post's id and shadows the field read from the intent.
		long postId = post.getPostId();
		switch (v.getId()) {
			case R.id.artist_layout:
			case R.id.clPostMessageArea:
			case R.id.notzz_comment_layout:
				checkLoginThen(subscriberOnly, new ViewAllCommentsHandler(this));
				break;
			case R.id.fan_layout_2:
				SysApplication.getInstance().tracker.track(
						"FeedPostBarTap",
						new EventParams().withPostPosition(postId, subscriberOnly, EventSource.FAN2));
				checkLoginThen(subscriberOnly, new MentionSecondUserAction(this));
				break;
			case R.id.fan_layout_3:
				SysApplication.getInstance().tracker.track(
						"FeedPostBarTap",
						new EventParams().withPostPosition(postId, subscriberOnly, EventSource.FAN3));
				checkLoginThen(subscriberOnly, new FanLayoutHandler3(this));
				break;
			case R.id.notzz_image_layout:
			case R.id.video_layout:
				// The same double-tap logic serves both the image and the video; only the isMovie
				// flag passed to the star handler differs.
				boolean isMovie = v.getId() == R.id.video_layout;
				// a second tap within 250 ms counts as a double tap
				if (clickPending) {
					clickPending = false;
					checkLoginThen(subscriberOnly, new PostStarHandler(this,isMovie));
					break;
				}
				clickPending = true;
				// The delayed task starts the 250 ms window for a second tap.
				new DelayTask(new PendingLoadHandler(this, subscriberOnly)).execute(250);
				break;
			case R.id.notzz_edit_comment_layout:
				SysApplication.getInstance().tracker.track("FeedPostBubbleTap",
						new EventParams().setPostId(postId).setLock(subscriberOnly));
				checkLoginThen(subscriberOnly, new CommentButtonHandler(this));
				break;
			case R.id.see_more_fans_button:
				SysApplication.getInstance().tracker.track("FeedPostBarTap", new EventParams().withPostPosition(postId, subscriberOnly, EventSource.MORE));
				checkLoginThen(subscriberOnly, new SuperfanBoardAction(this));
				break;
			case R.id.notzz_artist_icon:
				SysApplication.getInstance().tracker.track("FeedPostPortraitTap",
						new EventParams().setPostId(postId).setLock(subscriberOnly));
				checkLoginThen(subscriberOnly, this::requireLoginForBoost);
				break;

			case R.id.deep_link:
				checkLoginThen(subscriberOnly, new PostCtaHandler(this, postId, subscriberOnly));
				break;
			case R.id.notzz_like_layout:
				SysApplication.getInstance().tracker.track("FeedPostStarTap", new EventParams().withPostBoostCount(postId, subscriberOnly,
						post.getMe() != null ? post.getMe().getBoosted() : 0));
				checkLoginThen(subscriberOnly, new CommentStarHandler(this));
				break;
			case R.id.my_star_layout:
				SysApplication.getInstance().tracker.track("FeedPostBarTap", new EventParams().withPostPosition(postId, subscriberOnly, EventSource.SELF));
				checkLoginThen(subscriberOnly, new BootsUpAction(this));
				break;
			case R.id.fan_layout_1:
				SysApplication.getInstance().tracker.track("FeedPostBarTap", new EventParams().withPostPosition(postId,subscriberOnly, EventSource.FAN1));
				checkLoginThen(subscriberOnly, new FanLayoutHandler1(this));
				break;
			case R.id.feed_share_social_image:
                SysApplication.getInstance().tracker.trackEventWithProperties("FeedPostShareTap", new EventParams()
						.setLock(post.getSubscriberOnly())
						.setPostId(postId)
                        .putParam("type", AmplitudeUtil.getPostTypeName(post)));
				checkLoginThen(subscriberOnly, new ShareLinkHandler(this));
				break;
		}
	}

	/**
	 * Boosts at once when logged in; otherwise stores boostPost as the action to run after login.
	 */
	void requireLoginForBoost() {
		if (SysApplication.isLoggedIn) {
			boostPost();
		} else {
			pendingAction = this::boostPost;
			NavigationHelper.loginThen(this, NavigationSource.TYPE_FEED_CONTENT, null);
		}
	}

	final static void hideView(View layout) {
		layout.setVisibility(View.GONE);
	}

	@Override
	public final void onResult(String url) {
		if (TextUtils.isEmpty(url))
			return;
		try {
			String decodedUrl = URLDecoder.decode(url, "UTF-8");
			if (decodedUrl.contains("escmigrate=")) {
				String[] parts = decodedUrl.split("escmigrate=");
				String actual = parts.length > 1 ? parts[1] : null;
				if (actual != null) {
					DeepLinkBean deepLink = DeepLinkDispatcher.parse(actual);
					if (deepLink.page != PageType.NONE) {
						DeepLinkDispatcher.dispatch(this, deepLink, InstallSource.deeplink);
						return;
					}
				}
			}
			Intent intent;
			if (SysApplication.isOpenProtocolUrl(decodedUrl)) {
				intent = new Intent(this, MainActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(decodedUrl));
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			}
			startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			Log.e("NotzzSinglePageActivity", "UnsupportedEncodingException - ex: " + e);
		}
	}

	/**
	 * Long presses are attached only for artist accounts; other users get no long-press handling.
	 */
	final void bindVideoLongClick() {
		if (SysApplication.getInstance().isArtistAccount()) {
			videoThumbnail.setOnLongClickListener(new PostLongPressListener(this));
			videoLayout.setOnLongClickListener(new CommentLongPressListener(this));
		}
	}

	final void bindImageLongClick() {
		if (SysApplication.getInstance().isArtistAccount()) {
			mainImageLayout.setOnLongClickListener(new ReplyLongPressListener(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		VideoManager videoManager = VideoManager.getInstance();
		if(videoManager!=null) {
			videoManager.unsubscribeChannel();
		}
	}

	/**
	 * Returns the user's star entry for a post from the application's cache. A missing entry is
	 * built from the user's profile and cached. Either way its starCount is overwritten with
	 * myBoost, so the cached object reflects the value passed in.
	 */
	private static SuperStarBean getBoostEntry(long postId, int myBoost) {
		SuperStarBean entry = SysApplication.getInstance().getComment(0, postId, SysApplication.userId);
		if (entry == null) {
			entry = new SuperStarBean();
			entry.postId = postId;
			entry.userId = SysApplication.userId;
			entry = entry.useMyProfile();
			SysApplication.getInstance().putComment(0, postId, SysApplication.userId, entry);
		}
		entry.starCount = myBoost;
		return entry;
	}

	/**
	 * A null comment, or one without an author, hides both views. A blocked author shows only the
	 * name and a fixed symbol. Otherwise, if several macro arguments are STICKER, the last one
	 * visited supplies the sticker URL. An image URL shows the sticker with the name only;
	 * anything else renders the message with its macros.
	 */
	private void bindCommentView(TextView tvComment, ImageView tvSticker, FeedComment comment) {
		if (comment != null) {
			FeedStarUser author = comment.getAuthor();
			if (author != null) {
				long commentUid = author.getUserId();
				if (blockedUserIds.contains(commentUid)) {
					tvSticker.setVisibility(View.GONE);
					tvComment.setText(FeedUtils.buildNameMessage(author.getDisplayName(), "\ud83d\udeab"));
					tvComment.setVisibility(View.VISIBLE);
					return;
				}

				String stickerUrl = "";
				Map<String, Object> macroArguments = comment.getContext() != null ? comment.getContext().getMacroArguments() : null;
				if(macroArguments != null) {
					for (Map.Entry<String, Object> entry : macroArguments.entrySet()) {
						// Each macro argument value must be a map; its type and value keys are
						// read as strings.
						Map<String, Object> macroValue = (Map)entry.getValue();
						if(macroValue != null) {
							if (String.valueOf(macroValue.get("type")).equals("STICKER")) {
								stickerUrl = String.valueOf(macroValue.get("value"));
							}
						}
					}
				}
				String userName = FeedUtils.getDisplayName(author.getArtist(), commentUid, author.getDisplayName());
				if (StickerManager.isImageUrl(stickerUrl)) {
					tvSticker.setVisibility(View.VISIBLE);
					imageLoader.displayImage(StickerManager.resolveArticonPath(stickerUrl), tvSticker, mainImageOptions);
					tvComment.setText(FeedUtils.buildNameMessage(userName, null));
				} else {
					tvSticker.setVisibility(View.GONE);
					String message = comment.getContext() != null ? comment.getContext().getMessage() : "";
					tvComment.setText(F2FComposer.getInstance().renderMacros(userName, message, macroArguments, null));
				}
				tvComment.setVisibility(View.VISIBLE);
				return;
			}
		}
		tvComment.setVisibility(View.GONE);
		tvSticker.setVisibility(View.GONE);
	}

	/**
	 * A user with no stars on this post gets a direct one-star boost call; anyone who has already
	 * boosted gets the popup instead. After the call reports a state change, the counts and star
	 * views are rebound, then either the first-time explanation or the popup opens.
	 */
	final void boostPost() {
		int myBoost = post.getMe() != null ? post.getMe().getBoosted() : 0;
		if (myBoost == 0) {
			BoostManager.getInstance().callBoostApi(getBoostEntry(post.getPostId(), 0), 1, new EventListener() {
				@Override
				public final void onStateChanged(int state) {
					tvStarCount.setText(String.valueOf(post.getSuperstarCount()));
					bindFanStars(post.getSuperStarList());
					int myStar = post.getMe() != null ? post.getMe().getBoosted() : 0;
					if (myStar < 0) {
						myStar = 0;
					}
					tvMyStar.setText(TextFormatUtils.formatCount(myStar));
					String imgStarStr = "drawable://";
					if (myStar > 0) {
						imgStarStr += R.drawable.superstar;
					} else {
						imgStarStr += R.drawable.notzz_unlike;
					}
					imageLoader.displayImage(imgStarStr, ivStar);
					if (SysApplication.getInstance().isFirstLikeNotzz()) {
						showSuperstarExplain();
					} else {
						showBoostPopup();
					}
					showLoading(false);
					AmplitudeUtil.writeData("Recipient_ID", String.valueOf(SysApplication.userId));
					AmplitudeUtil.writeData("sso_Status", "Success");
					AmplitudeUtil.writeData("sso_Total_of_heart", "0");
					AmplitudeUtil.sendCommentEvents();
				}

				@Override
				public final void onEvent(UiEvent event, HashMap<String,Object> data) {
					switch (event) {
						case onCallApiStart:
							showLoading(true);
							break;

						case onFail:
							// A no-credit failure reopens the popup only if one was created
							// before, then falls through to hide the loading dialog.
							if (data != null && data.containsKey("isNoCredit")) {
								if (boostPopup != null) {
									showBoostPopup();
								}
							}
							//fall through
						case onCancel:
							showLoading(false);
							break;
					}
				}
			});
		} else {
			showBoostPopup();
		}
	}

	void showSuperstarExplain() {
		// The first-like flag is marked done before the dialog shows, so the explanation appears
		// only once.
		SysApplication.getInstance().setFirstLikeNotzzDone();
		FeedUtils.showSuperstarExplain(this, new ActionClickListener(this));
	}

	/**
	 * Kept so a showing popup is reused rather than stacked, and so onDestroy can dismiss it.
	 */
	PopupWindow boostPopup;

	/**
	 * Reuses the popup while it is showing, else builds a new one. The first button boosts enough
	 * to reach first place: boostRemaining is computed from the top star giver and the user's own
	 * count, and gets no listener when it is 0 or less. The second button uses the configured
	 * credit chunk, again with no listener at 0 or less. The third listener handles one or more
	 * added stars. Each listener rebinds the star views and refreshes the popup after a state
	 * change.
	 */
	void showBoostPopup() {
		if (post == null) {
			return;
		} else {
			if (boostPopup == null || !boostPopup.isShowing()) {
				boostPopup = FeedUtils.createBoostPopup(this);
			}
			int myBoost = post.getMe() != null ? post.getMe().getBoosted() : 0;
			SuperStarBean postCap = FeedUtils.getTopSuperstar(post);
			int boostRemaining = FeedUtils.getStarsToFirst(postCap, SysApplication.userId, myBoost);
			int boostChunk = FeedUtils.getBoostCredits();
			BoostManager.getInstance().bindPopupButtons(this, getBoostEntry(post.getPostId(), myBoost), boostPopup,
					boostRemaining, boostRemaining <= 0 ? null : new EventListener() {
						@Override
						public final void onStateChanged(int state) {
							tvStarCount.setText(String.valueOf(
									post.getSuperstarCount()));
							bindFanStars(
									post.getSuperStarList());
							int myStar = post.getMe() != null ? post.getMe().getBoosted() : 0;
							if (myStar < 0) {
								myStar = 0;
							}
							tvMyStar.setText(TextFormatUtils.formatCount(myStar));
							String imgStarStr = "drawable://";
							if (myStar > 0) {
								imgStarStr += R.drawable.superstar;
							} else {
								imgStarStr += R.drawable.notzz_unlike;
							}
							imageLoader.displayImage(imgStarStr, ivStar);
							showBoostPopup();
							ToastHelper.makeText(NotzzSinglePageActivity.this, R.string.boost_completed_to_first,
									Toast.LENGTH_SHORT).show();
							showLoading(false);
							AmplitudeUtil.writeData("Recipient_ID", String.valueOf(SysApplication.userId));
							AmplitudeUtil.writeData("ssno_Status", "Success");
							// The state is logged times ten as the heart total, so state 3 logs
							// 30.
							AmplitudeUtil.writeData("ssno_Total_of_heart", String.valueOf(state * 10));
							AmplitudeUtil.sendCommentEvents();
						}

						@Override
						public final void onEvent(UiEvent event, HashMap<String,Object> data) {
							switch (event) {
								case onCallApiStart:
									showLoading(true);
									break;
								case onClick:
									SysApplication.getInstance().tracker.track("FeedPostBoostMenuItemTap", data);
									showLoading(true);
									break;
								case onClickNoCreditDialogYesButton:
									AmplitudeUtil.writeData("ssno_Status", "Failed");
									AmplitudeUtil.sendCommentEvents();
									break;
								case onFail:
									if (data != null && data.containsKey("isNoCredit")) {
										showBoostPopup();
									}
									//fall through
								case onCancel:
									showLoading(false);
									break;
								case onIAPSuccess:
									FeedUtils.trackIapSuccess("Superstar");
									break;
								default:
									break;
							}
						}
					}, boostChunk, boostChunk <= 0 ? null : new EventListener() {
						@Override
						public final void onStateChanged(int state) {
							tvStarCount.setText(String.valueOf(
									post.getSuperstarCount()));
							bindFanStars(post.getSuperStarList());
							int myStar = post.getMe() != null ? post.getMe().getBoosted() : 0;
							if (myStar < 0) {
								myStar = 0;
							}
							tvMyStar.setText(TextFormatUtils.formatCount(myStar));
							String imgStarStr = "drawable://";
							if (myStar > 0) {
								imgStarStr += R.drawable.superstar;
							} else {
								imgStarStr += R.drawable.notzz_unlike;
							}
							imageLoader.displayImage(imgStarStr, ivStar);
							showBoostPopup();
							ToastHelper.makeText(NotzzSinglePageActivity.this, R.string.boost_completed,
									Toast.LENGTH_SHORT).show();
							showLoading(false);
							AmplitudeUtil.writeData("Recipient_ID", String.valueOf(SysApplication.userId));
							AmplitudeUtil.writeData("ssal_Status", "Success");
							AmplitudeUtil.writeData("ssal_Total_of_heart", String.valueOf(state * 10));
							AmplitudeUtil.sendCommentEvents();
                        }

						@Override
						public final void onEvent(UiEvent event, HashMap<String,Object> data) {
							switch (event) {
								case onClick:
									SysApplication.getInstance().tracker.track("FeedPostBoostMenuItemTap", data);
									showLoading(true);
									break;
								case onClickNoCreditDialogYesButton:
									AmplitudeUtil.writeData("ssal_Status", "Failed");
									AmplitudeUtil.sendCommentEvents();
									break;
								case onFail:
									if (data != null && data.containsKey("isNoCredit")) {
										showBoostPopup();
									}
									//fall through
								case onCancel:
									showLoading(false);
									break;
								case onIAPSuccess:
									FeedUtils.trackIapSuccess("Superstar");
									break;
								default:
									break;
							}
						}
					}, new EventListener() {
						@Override
						public final void onStateChanged(int state) {
							tvStarCount.setText(
									String.valueOf(post.getSuperstarCount()));
							bindFanStars(post.getSuperStarList());
							int myStar = post.getMe() != null ? post.getMe().getBoosted() : 0;
							if (myStar < 0) {
								myStar = 0;
							}
							tvMyStar.setText(TextFormatUtils.formatCount(myStar));
							String imgStarStr = "drawable://";
							if (myStar > 0) {
								imgStarStr += R.drawable.superstar;
							} else {
								imgStarStr += R.drawable.notzz_unlike;
							}
							imageLoader.displayImage(imgStarStr, ivStar);
							showBoostPopup();
							// A state of 1 shows the add-one toast and logs analytics. Any other
							// state fills the add-N message with the count and the currency name,
							// for example 5, and logs nothing.
							if (state == 1) {
								ToastHelper.makeText(NotzzSinglePageActivity.this, R.string.boost_completed_add_one,
										Toast.LENGTH_SHORT).show();
								showLoading(false);
								AmplitudeUtil.writeData("Recipient_ID", String.valueOf(SysApplication.userId));
								AmplitudeUtil.writeData("sso_Status", "Success");
								AmplitudeUtil.writeData("sso_Total_of_heart", String.valueOf(state * 10));
								AmplitudeUtil.sendCommentEvents();
							} else {
								String message = String.format(getString(R.string.boost_completed_add_N), state, getString(R.string.CurrencySuperstar));
								ToastHelper.makeText(NotzzSinglePageActivity.this, message,
										Toast.LENGTH_SHORT).show();
								showLoading(false);
							}
						}

						@Override
						public final void onEvent(UiEvent event, HashMap<String,Object> data) {
							switch (event) {
								case onCallApiStart:
									showLoading(true);
									break;

								case onClick:
									SysApplication.getInstance().tracker.track("FeedPostBoostMenuItemTap", data);
									showLoading(true);
									break;
								case onReleaseLongPress:
									SysApplication.getInstance().tracker.track("FeedPostBoostMenuItemPress", data);
									break;
								case onClickNoCreditDialogYesButton:
									AmplitudeUtil.writeData("sso_Status", "Failed");
									AmplitudeUtil.sendCommentEvents();
									break;
								case onFail:
									if (data != null && data.containsKey("isNoCredit")) {
										showBoostPopup();
									}
									//fall through
								case onCancel:
									showLoading(false);
									break;
								case onIAPSuccess:
									FeedUtils.trackIapSuccess("Superstar");
									break;
								default:
									break;
							}
						}
					});
			// The popup is anchored to the bottom of the window, with no offset.
			boostPopup.showAtLocation(boostPopup.getContentView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Does nothing before the post is loaded; the delete itself runs only after the user confirms.
	 */
	final void confirmDelete() {
		if (post == null)
			return;
		DialogUtil.showConfirmDialog(this,
				getString(R.string.feed_delete_confirm),
				getString(R.string.feed_delete_button),
				new DeletePostConfirmListener(this));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(FlagEvent event) {
		if (event.enabled) {
			pendingAction = null;
		} else if (post != null) {
			SysApplication.getInstance().sendNotifyEnableWait(true);
			MembershipApiManager.getInstance().getBoosts(post.getPostId(), new ApiCallback2() {
				@Override
				public final void onSuccess(Object data) {
					Map<String, FeedBoost> result = data instanceof FeedGetBoostsResponse
							? ((FeedGetBoostsResponse) data).getData() : null;
					FeedBoost superstar = null;
					// Boost results are keyed by the post id written as a decimal string, so post
					// 42 is looked up as "42".
					String key = String.valueOf(post.getPostId());
					if (result != null && result.containsKey(key)) {
						superstar = result.get(key);
					}
					int starCount = superstar == null ? 0 : superstar.getSuperstarCount();
					post.getMe().setBoosted(starCount);
					bindMyStar(starCount);
					finishBoostSync();
				}

				@Override
				public final void onError(Object error) {
					finishBoostSync();
				}

				private void finishBoostSync() {
					SysApplication.getInstance().sendNotifyEnableWait(false);
					if (pendingAction != null) {
						pendingAction.run();
						pendingAction = null;
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		if (boostPopup != null) {
			boostPopup.dismiss();
			boostPopup = null;
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
}
