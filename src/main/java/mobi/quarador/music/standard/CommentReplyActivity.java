/*
 * Shows one feed comment with its replies, lets the user post a reply, and lets them boost the
 * parent post with superstars from a popup menu. onCreate reads the post and comment ids from the
 * intent and takes the comment from the application cache or fetches it. Only after that does
 * setUpReplyView run and wire the input, the list and the boost count. Replies come in pages of 20
 * by offset: loadInitReplies replaces the list and loadMoreReplies adds further pages at the top,
 * and both keep replies and replyIds in step. The user's boost count lives in boostState, which is
 * shared with the application cache through getComment/putComment and is reconciled with the
 * cached post's own count in getBoostState.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedBoost;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetBoostsResponse;
import io.swagger.client.feed.model.FeedGetCommentResponse;
import io.swagger.client.feed.model.FeedGetRepliesResponse;
import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.comment.CommentType;
import mobi.quarador.music.comment.ReplyUploadCallback;
import mobi.quarador.music.comment.ReplyUploadTask;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.articon.ArticonPopup;
import mobi.quarador.music.standard.articon.KeyboardListener;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.event.ListChangedEvent;
import mobi.quarador.music.standard.event.ReplyCountChangedEvent;
import mobi.quarador.music.standard.mainView.adapter.CommentReplyAdapter;
import mobi.quarador.music.standard.mainView.adapter.DelayedReplyAnimation;
import mobi.quarador.music.standard.util.BoostManager;
import mobi.quarador.music.standard.util.CancelableCallback;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.comment.CoolDownManager;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.LoadMoreScrollListener;
import mobi.quarador.music.standard.util.listener.UiEvent;
import mobi.quarador.music.standard.util.frequency.AdFrequency;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentReplyActivity extends BaseActivity implements PermissionCallbacks {

  /**
   * Static, so every instance of this screen shares it. setUpReplyView resets it to false, and the
   * two reply loaders set it by comparing loaded replies with the comment's reply count.
   */
  public static boolean hasMoreReplies = false;
  private Handler handler;
  private ProgressDialog loadingDialog;
  /**
   * This user's superstar record for the post, cached in the application under (0, postId,
   * userId). It is filled lazily by setUpReplyView, getBoostState or the getBoosts callback.
   */
  SuperStarBean boostState;
  FeedComment comment;
  long postId;
  long commentId;
  /**
   * Server offset of the next page to request. It is set to 20 after the first page and advances
   * by 20 on each load-more response.
   */
  int replyOffset;
  /**
   * While true, loadInitReplies leaves the progress bar hidden, and the flag is cleared when that
   * request ends either way.
   */
  boolean isRefreshing;
  public boolean isLoadingMore;
  /**
   * Set while loadInitReplies is in flight. loadMoreReplies will not start while it is set, so a
   * first-page reset and a later page never interleave their offsets.
   */
  boolean isInitRunning;
  /**
   * Both flags are reported back by onBackPressed as result extras. A boost change takes
   * precedence, so only one extra is ever sent.
   */
  public boolean isReplyChanged;
  public boolean isBoostChanged;
  PopupWindow actionPopup;
  FeedPostBean boostInfo = null;
  /**
   * replies is the list handed to the adapter, and replyIds holds the id of every loaded reply so
   * load-more pages can skip duplicates. loadInitReplies clears both together.
   */
  List<FeedReply> replies = new ArrayList<>();
  Set<Long> replyIds = new HashSet<>();
  LinearLayoutManager layoutManager = new LinearLayoutManager(this);
  CommentReplyAdapter replyAdapter;
  ArticonPopup keyboardPopup;

  @BindView(R.id.comment_layout)
  ConstraintLayout commentLayout;
  @BindView(R.id.main_cover_layout)
  RelativeLayout mainCoverLayout;
  @BindView(R.id.comment_my_star_count)
  TextView myStarCountView;
  @BindView(R.id.boost_button)
  ImageView boostButton;
  @BindView(R.id.comment_editText)
  public EditText editText;
  @BindView(R.id.articon_button)
  ImageView articonButton;
  @BindView(R.id.send_button)
  ImageView sendButton;
  @BindView(R.id.vCommentFooter)
  LinearLayout commentEditLayout;
  @BindView(R.id.comment_swipelayout)
  public SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.comment_recyclerview)
  LoadMoreRecyclerView recyclerView;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;

  /**
   * States of the attachment input flow. Idle and request both rerun the storage permission check,
   * and keyboard swaps the attachment button for a keyboard icon that refocuses the text field.
   */
  private final int stateIdle = 0;
  private final int stateRequest = 1;
  private final int stateKeyboard = 2;
  private int inputState = stateIdle;

  /**
   * Shows or hides one shared progress dialog. A second show while one exists is ignored, and no
   * dialog is created once the activity is finishing, so repeated shows never stack dialogs.
   */
  public final void showLoading(boolean show) {
    if (show) {
      if (loadingDialog != null || isFinishing()) { return; }
      loadingDialog = new ProgressDialog(CommentReplyActivity.this);
      loadingDialog.setMessage(getString(R.string.uv_loading));
      loadingDialog.setCanceledOnTouchOutside(false);
      loadingDialog.show();
    } else {
      if (loadingDialog == null || !loadingDialog.isShowing()) { return; }
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    new StringBuilder("onActivityResult() - requestCode: ").append(requestCode)
      .append(", resultCode: ").append(resultCode);
    // Billing results go first to the subscription manager and then, if it did not take them, to
    // the in-app purchase manager when one exists.
    if (IabSubsManager.handleActivityResult(requestCode, resultCode, data)) return;
    if (IapManager.instance != null
      && IapManager.instance.handleActivityResult(requestCode, resultCode, data)) {}
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SysApplication.getInstance().noOpReset();

    setContentView(R.layout.notzz_comment_list);
    ButterKnife.bind(this);

    setupHeader(R.string.HeaderReply);
    findViewById(R.id.comment_video_layout).setVisibility(View.GONE);
    findViewById(R.id.video_stub).setVisibility(View.GONE);
    findViewById(R.id.zoom_switch).setVisibility(View.GONE);

    // Registering only when not yet registered keeps ListChangedEvent from being delivered twice.
    // onDestroy removes the registration.
    if (!EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().register(this); }
    Intent intent = getIntent();
    postId = intent.getLongExtra("postId", 0);
    commentId = intent.getLongExtra("commentId", 0);
    // This is null when the application holds no post with this id. Later code then falls back to
    // the stored boost record, the boost API or zero.
    boostInfo = SysApplication.getInstance().findPostById(postId);

    // A missing or non-positive commentId closes the screen at once, since there is nothing to
    // load.
    if (commentId <= 0) {
      new StringBuilder("postId: ").append(postId)
        .append(", commentId: ").append(commentId);
      finish();
      return;
    }
    // Reuse the comment selected on the previous screen when it is the requested one.
    SysApplication application = SysApplication.getInstance();
    comment = commentId > 0 && application.selectedFeedComment != null
      && commentId == application.selectedFeedComment.getCommentId()
      ? application.selectedFeedComment : null;
    // With no cached comment, fetching it also needs a valid postId, so the screen closes without
    // one.
    if (comment == null) {
      if (postId <= 0) {
        new StringBuilder("postId: ").append(postId)
          .append(", commentId: ").append(commentId);
        finish();
        return;
      }
      showLoading(true);
      // Until this callback runs, comment stays null and setUpReplyView has not run, so no input
      // or list listeners are wired yet.
      MembershipApiManager
        .getInstance()
        .getFeedApi()
        .getComment(postId, commentId, new ApiCallback2() {
          @Override
          public void onSuccess(Object response) {
            comment =
              response instanceof FeedGetCommentResponse
                ? ((FeedGetCommentResponse) response).getData()
                : null;
            // An empty or unexpected response is handled as an error: a "post does not exist"
            // toast is shown and the screen closes.
            if (comment == null) {
              onError(null);
              return;
            }
            // Caching the fetched comment lets a later instance for the same comment id skip this
            // request.
            SysApplication.getInstance().selectedFeedComment = comment;
            showLoading(false);
            setUpReplyView();
          }

          @Override
          public void onError(Object response) {
            showLoading(false);
            ToastHelper.makeText(CommentReplyActivity.this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
            CommentReplyActivity.this.finish();
          }
        });
    } else {
      setUpReplyView();
    }
    SysApplication.getInstance().noOpReset();
  }

  /**
   * Runs once comment is known. It starts the first page load when the comment has replies,
   * prepares the input with an initial mention, attaches the adapter and scroll listeners, and
   * shows the user's current boost count.
   */
  final void setUpReplyView() {
    if (comment == null) {
      finish();
    }
    // Reset here because the field is static and may still hold the value left by another
    // instance.
    hasMoreReplies = false;
    // With a reply count of zero no request is made and the list starts empty.
    if (comment.getReplyCount() > 0) {
      loadInitReplies();
    }
    editText.setTypeface(SysApplication.appTypeface, Typeface.NORMAL);
    editText.setHint(R.string.HeaderReply);
    editText.setOnClickListener(new ReplyInputClickListener(this));
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        new StringBuilder("onTextChanged: ").append(s).append("-")
          .append(start).append("-").append(before).append("-").append(count);
        // Whitespace-only text counts as empty, so the send button shows only for real content;
        // the attachment button takes its place otherwise.
        setSendButtonVisible(s.toString().trim().length() > 0);
      }

      @Override
      public void afterTextChanged(Editable s) {}
    });

    // The mention comes from the intent when it names a different user with a non-empty name.
    // Otherwise the comment's author is mentioned unless that author is the current user, and an
    // artist author is mentioned by a fixed app string instead of a display name.
    long mentionUserId = 0;
    String mentionName = null;
    Intent intent = getIntent();
    if (intent != null) {
      mentionUserId = intent.getLongExtra("mentionUserId", 0);
      mentionName = intent.getStringExtra("mentionName");
    }
    new StringBuilder("addMention - mentionUserId: ").append(mentionUserId)
      .append(", mentionName: ").append(mentionName);
    if (mentionUserId > 0 && mentionUserId != SysApplication.userId
      && !TextUtils.isEmpty(mentionName)) {
      F2FComposer.getInstance().insertMention(mentionUserId, mentionName, editText);
      // The field now holds the mention text, so send is shown before the user types anything.
      setSendButtonVisible(true);
    } else {
      FeedStarUser author = comment.getAuthor();
      if (author != null) {
        mentionUserId = author.getUserId();
        if (mentionUserId != SysApplication.userId) {
          mentionName = author.getArtist()
            ? getString(R.string.notzz_name)
            : author.getDisplayName();
          F2FComposer.getInstance().insertMention(mentionUserId, mentionName, editText);
          setSendButtonVisible(true);
        }
      }
    }

    replyAdapter = new CommentReplyAdapter(this, comment, replies);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(replyAdapter);
    recyclerView.addOnLayoutChangeListener(new ReplyLayoutChangeListener(this));
    recyclerView.setOnLoadingListener(new ReplyRefreshListener(this));
    recyclerView.a(new LoadMoreScrollListener() {
      @Override
      public void onScrolledUp() {
        SysApplication.getInstance().tracker.track("ReplySwipe",
          new EventParams()
            .setPostId(postId)
            .setCommentId(commentId)
            .withOption(SwipeDirection.up));
      }

      @Override
      public void onScrolledDown() {
        SysApplication.getInstance().tracker.track("ReplySwipe",
          new EventParams()
            .setPostId(postId)
            .setCommentId(commentId)
            .withOption(SwipeDirection.down));
        // Scrolling down while the first visible position is below 10 and more replies exist pulls
        // the next page. loadMoreReplies itself drops the call if a load is already running.
        if (hasMoreReplies && layoutManager.findFirstVisibleItemPosition() < 10) {
          loadMoreReplies();
        }
      }
    });
    mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
    // Pull-to-refresh loads another page through loadMoreReplies rather than reloading from offset
    // 0.
    mSwipeRefreshLayout.setOnRefreshListener(this::loadMoreReplies);
    articonButton.setOnClickListener(new ReplyAttachClickListener(this));
    F2FComposer.getInstance().attachTo(editText, this);
    // Non-artist accounts are capped at 500 characters per reply; artist accounts get no length
    // filter.
    if (!SysApplication.getInstance().isArtistAccount()) {
      InputFilter[] filterArray = { new InputFilter.LengthFilter(500) };
      editText.setFilters(filterArray);
    }
    sendButton.setOnClickListener(new ReplySendClickListener(this));
    DebugUtils.expandTouchArea(sendButton, 20, 10, 20, 10, this);
    DebugUtils.expandTouchArea(articonButton, 20, 10, 20, 10, this);
    DebugUtils.expandTouchArea(boostButton, 200, 10, 20, 10, this);

    // The count shown comes from the first source that exists: the cached superstar record, then
    // the cached post's own count, then a getBoosts request whose result is also cached as a new
    // record.
    if (boostState == null) {
      boostState = SysApplication.getInstance().getComment(0, postId, SysApplication.userId);
    }
    if (boostState != null) {
      showBoostCount(boostState.starCount);
    } else if (boostInfo != null) {
      showBoostCount(boostInfo.getMe() != null ? boostInfo.getMe().getBoosted() : 0);
    } else {
      MembershipApiManager.getInstance().getBoosts(postId, new ApiCallback2() {
        @Override public void onSuccess(Object response) {
          Map<String, FeedBoost> boosts = response instanceof FeedGetBoostsResponse
            ? ((FeedGetBoostsResponse) response).getData() : null;
          FeedBoost boost = null;
          // The boosts map is keyed by the post id written as a decimal string.
          String key = String.valueOf(postId);
          if (boosts != null && boosts.containsKey(key)) {
            boost = boosts.get(key);
          }
          // With no entry for this post, the count view is left as laid out.
          if (boost == null) return;
          int starCount = boost.getSuperstarCount();
          showBoostCount(starCount);
          boostState = new SuperStarBean(postId);
          boostState.userId = SysApplication.userId;
          boostState.userIcon = SysApplication.getInstance().getMyIconUrl();
          boostState.userName = SysApplication.getInstance().getMyNickName();
          boostState.starCount = starCount;
          SysApplication.getInstance().putComment(0, postId, SysApplication.userId, boostState);
        }
        @Override public void onError(Object result) {}
      });
    }
  }

  @Override protected void onStart() {
    super.onStart();
  }

  private void setSendButtonVisible(boolean isVisible) {
    if (isVisible) {
      sendButton.setVisibility(View.VISIBLE);
      articonButton.setVisibility(View.GONE);
    } else {
      sendButton.setVisibility(View.GONE);
      articonButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Tracks a page view with its source. The source extra is removed after it is read, so a later
   * resume of the same activity reports organic.
   */
  @Override protected void onResume() {
    super.onResume();
    Intent intent = getIntent();
    InstallSource source = InstallSource.organic;
    if (intent != null && intent.hasExtra("source")) {
      String sourceStr = intent.getStringExtra("source");
      if (InstallSource.deeplink.toString().equals(sourceStr)) {
        source = InstallSource.deeplink;
      } else if (InstallSource.activity.toString().equals(sourceStr)) {
        source = InstallSource.activity;
      }
      intent.removeExtra("source");
    }
    SysApplication.getInstance().tracker.track("ReplyPV",
      new EventParams().withPostCommentSource(postId, commentId, source));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
    int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions,
      grantResults);

    PermissionHelper.onRequestPermissionsResult(requestCode, permissions,
      grantResults, this);
  }

  /**
   * Opens the attachment popup when storage access is already held. Otherwise it requests access
   * with code 300, and PermissionHelper reports the outcome to onPermissionsGranted or
   * onPermissionsDenied.
   */
  @PermissionRequest(requestCode = 300)
  private void checkWriteExternalStorage() {
    final String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    if (PermissionHelper.hasPermissions(this, perms)) {
      showInputPopup();
    } else {
      PermissionHelper.requestPermissions(this, 300, perms);
    }
  }

  @Override
  public final void onPermissionsGranted(int requestCode,
    List<String> perms) {
    new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(perms.size());
  }

  @Override
  public final void onPermissionsDenied(int requestCode,
    List<String> perms) {
    new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(perms.size());
    // A denial in the idle state shows a confirm dialog that either retries the request or falls
    // back to keyboard mode. A denial in any later state goes straight to keyboard mode, so the
    // user is asked at most once through the dialog.
    if (inputState == stateIdle) {
      DialogUtil.showConfirmDialog(this, getString(R.string.permission_storage),
        getString(R.string.ok), new CancelableCallback() {

          @Override
          public void onConfirmed() {
            setInputState(stateRequest);
          }

          @Override
          public void onCancelled() {
            setInputState(stateKeyboard);
          }
        });
    } else {
      setInputState(stateKeyboard);
    }
  }

  /**
   * Stores the state and acts on it. Idle and request both run the permission check, which can
   * open the popup or lead back to onPermissionsDenied. Keyboard mode switches the attachment
   * button to refocus the text field.
   */
  final void setInputState(int state) {
    inputState = state;
    switch (inputState) {
      case stateIdle:
      case stateRequest:
        checkWriteExternalStorage();
        break;
      case stateKeyboard:
        setIconResource(articonButton, R.drawable.keyboard_icon);
        articonButton.setOnClickListener(new ReplyEditFocusClickListener(this));
        break;
    }
  }

  /**
   * Builds a fresh attachment popup over the cover layout. The popup is dismissed whenever the
   * soft keyboard hides, and chosen stickers are routed to ReplyArticonFileListener.
   */
  final void showInputPopup() {
    keyboardPopup = new ArticonPopup(mainCoverLayout, this);
    keyboardPopup.inflateContent();
    keyboardPopup.watchKeyboard();
    keyboardPopup.setOnDismissListener(new ReplyDismissListener(this));
    keyboardPopup.keyboardListener = new KeyboardListener() {
      @Override public void onKeyboardHidden() {
        if (keyboardPopup.isShowing()) {
          keyboardPopup.dismiss();
        }
      }

      @Override public void onKeyboardShown() {}
    };
    keyboardPopup.stickerCallback = new ReplyArticonFileListener(this);
    // From here on, the attachment button toggles the popup instead of starting the permission
    // flow.
    articonButton.setOnClickListener(new ReplyEmojiToggleClickListener(this));
    editText.setOnTouchListener(new ReplyTouchListener(this));
    Intent intent = getIntent();
    // With isPopupKeyboard set in the intent, focus moves to the text field and the soft keyboard
    // is toggled open.
    if (intent != null && intent.getBooleanExtra("isPopupKeyboard", false)) {
      editText.requestFocus();
      Object obj = editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (obj instanceof InputMethodManager) {
        InputMethodManager imm = (InputMethodManager) obj;
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    // This simulated tap runs the toggle listener set above, so the popup appears as soon as it is
    // built.
    articonButton.performClick();
  }

  @SuppressLint("CommitPrefEdits") @Override public void onBackPressed() {
    // While a reply is selected in the adapter, Back scrolls to that reply and posts
    // ReplyRecyclerRefreshRunnable after 200 ms instead of leaving the screen.
    if (replyAdapter != null && replyAdapter.selectedPosition != -1) {
      scrollRecyclerTo(replyAdapter.selectedPosition);
      if (handler == null) {
        handler = new Handler();
      }
      handler.postDelayed(new ReplyRecyclerRefreshRunnable(this), 200);
    } else {
      hideKeyboard();
      AdFrequency.getInstance().browseTimes.put(1, 1);
      if (isBoostChanged) {
        // Only one extra is returned: a boost change wins over a reply change. With neither
        // change, no result is set before finishing.
        setResult(Activity.RESULT_OK, getIntent().putExtra("isBoostChange", isBoostChanged));
      } else if (isReplyChanged) {
        setResult(Activity.RESULT_OK, getIntent().putExtra("isReplyChange", isReplyChanged));
      }
      finish();
    }
  }

  static void setIconResource(ImageView view, int iconResource) {
    view.setImageResource(iconResource);
  }

  /**
   * The scroll is queued on the list rather than run directly, so it happens after the current
   * pass, for example after a notify call. Nothing is queued before the adapter exists.
   */
  public final void scrollRecyclerTo(int selectedPosition) {
    if (replyAdapter != null) {
      recyclerView.post(new ReplyScrollToPositionRunnable(this, selectedPosition));
    }
  }

  final void hideKeyboard() {
    // A focused view is needed for its window token; with nothing focused there is no keyboard to
    // hide.
    View focusView = getCurrentFocus();
    if (focusView != null) {
      Object obj = getSystemService(Context.INPUT_METHOD_SERVICE);
      if (obj instanceof InputMethodManager) {
        InputMethodManager inputMethodManager = (InputMethodManager) obj;
        inputMethodManager
          .hideSoftInputFromWindow(focusView.getWindowToken(), 0);
      }
    }
  }

  /**
   * Uploads a reply in the background with ReplyUploadTask and passes absolutePath to its execute
   * call. Non-positive post or comment ids, a negative user id or empty text return without any
   * request; a user id of zero is accepted.
   */
  final void sendReply(final long pId, final long cId, final long uId, final String userInput,
    final CommentType type, final String absolutePath) {
    new StringBuilder("sendReplyToServer(").append(pId).append(", ").append(cId)
      .append(", ").append(uId).append(", ").append(userInput)
      .append(", ").append(type).append(")");
    if (pId <= 0 || cId <= 0 || uId < 0 || TextUtils.isEmpty(userInput)) { return; }
    new ReplyUploadTask(pId, cId, uId, type, userInput, new ReplyUploadCallback() {
      @Override
      public void onSuccess(FeedReply reply) {
        // On success the text is recorded for the cooldown check and the comment's reply count
        // goes up by one. For artist accounts the reply is also put first in the comment's top
        // replies.
        CoolDownManager.getInstance().recordComment(userInput);
        isReplyChanged = true;
        comment.setReplyCount(comment.getReplyCount() + 1);
        if (SysApplication.getInstance().isArtistAccount()) {
          List<FeedReply> list = comment.getTopReplies();
          if (list == null) {
            comment.setTopReplies(list = new ArrayList<>());
          }
          list.add(0, reply);
        }
        if (replyAdapter != null) {
          SuperStarBean boost = getBoostState();
          // The new reply is appended at the end of the adapter list, after every loaded reply.
          int position = replyAdapter.getItemCount();
          replyAdapter.replies.add(reply);
          boolean animate = false;
          // Highlighting applies when the author is the current, non-artist user and a boost
          // record exists. If that user already has stars, the new row is selected at once. With
          // zero stars it is inserted plain and animated 100 ms later by DelayedReplyAnimation.
          FeedStarUser author = reply.getAuthor();
          if (author != null && !author.getArtist()
            && author.getUserId() == SysApplication.userId && boost != null) {
            animate = true;
          }
          if (!animate || boost.starCount > 0) {
            if (animate) {
              replyAdapter.selectedPosition = position;
            }
            replyAdapter.notifyItemRangeInserted(position, 1);
          } else {
            replyAdapter.notifyItemRangeInserted(position, 1);
            replyAdapter.recyclerView.postDelayed(
              new DelayedReplyAnimation(replyAdapter, position, boost), 100);
          }
          scrollRecyclerTo(-1);
        }
        EventBus.getDefault().post(new ReplyCountChangedEvent());
      }

      @Override
      public void onFailure(String msg) {
        Log.e("CommentReplyActivity", "onFailed: " + msg);
      }

      @Override public void onBlocked() {
        DialogUtil.showConfirmDialog(CommentReplyActivity.this,
          getString(R.string.feed_block_notify), getString(R.string.ok), null);
      }
    }).execute(absolutePath);
  }

  /**
   * Fetches the first page at offset 0, replaces replies and replyIds with it, and scrolls to the
   * end of the list.
   */
  final void loadInitReplies() {
    new StringBuilder("loadInitData - initRunning: ").append(isInitRunning);
    isInitRunning = true;
    if (!isRefreshing) {
      progressBar.setVisibility(View.VISIBLE);
    }
    replyOffset = 0;
    SysApplication.getInstance().noOpReset();
    MembershipApiManager.getInstance().getReplies(postId, commentId, replyOffset, new ApiCallback2() {
      @Override
      public void onSuccess(Object response) {
        SysApplication.getInstance().noOpReset();
        // The next load-more starts at 20, the page size these loaders step by.
        replyOffset = 20;
        progressBar.setVisibility(View.GONE);
        if (isRefreshing) {
          isRefreshing = false;
          recyclerView.a();
        }
        List<FeedReply> replyList = response instanceof FeedGetRepliesResponse
          ? ((FeedGetRepliesResponse) response).getData() : null;
        // A null list still clears isInitRunning, so load-more is not blocked afterwards.
        if (replyList == null) {
          isInitRunning = false;
          return;
        }
        // Reconciles the counts. For example, if the comment says 25 and the page holds 20,
        // hasMoreReplies becomes true. If the page holds more than the comment's count, the count
        // is raised to the page size, an event is posted and paging stops.
        int loadedReplyCount = replyList.size();
        int replyCount = comment.getReplyCount();
        if (loadedReplyCount > replyCount) {
          comment.setReplyCount(replyCount = loadedReplyCount);
          EventBus.getDefault().post(new ReplyCountChangedEvent());
          hasMoreReplies = false;
        } else {
          hasMoreReplies = replyCount > loadedReplyCount;
        }
        replies.clear();
        replyIds.clear();
        for (FeedReply reply : replyList) {
          replyIds.add(reply.getReplyId());
          // Each reply is inserted at index 0, so the page's order is reversed in the list.
          replies.add(0, reply);
        }
        if (replyAdapter != null) {
          replyAdapter.notifyDataSetChanged();
          scrollRecyclerTo(replies.size());
        }
        isInitRunning = false;
        UserTaggingLocal.INSTANCE.appendData(replies);
      }

      @Override
      public void onError(Object result) {
        SysApplication.getInstance().noOpReset();
        progressBar.setVisibility(View.GONE);
        if (isRefreshing) {
          isRefreshing = false;
          recyclerView.a();
        }
        isInitRunning = false;

        if (result instanceof ApiException) {
          DialogUtil.showApiExceptionDialog(CommentReplyActivity.this, (ApiException) result);
        }
      }
    });
  }

  /**
   * Fetches the page at replyOffset and puts its new replies at the top of the list. It refuses
   * while another load-more or the first load runs, when hasMoreReplies is false, or when replies
   * already reach the comment's count. Each refusal stops the swipe spinner, and a refusal while a
   * load-more is running leaves the spinner to that load.
   */
  public final void loadMoreReplies() {
    new StringBuilder("loadMoreData - initRunning: ").append(isInitRunning)
      .append(", isLoadMoreConnecting: ").append(isLoadingMore);
    if (isLoadingMore) { return; }
    if (isInitRunning || !hasMoreReplies) {
      mSwipeRefreshLayout.setRefreshing(false);
      return;
    }
    if (replies.size() >= comment.getReplyCount()) {
      hasMoreReplies = false;
      mSwipeRefreshLayout.setRefreshing(false);
      return;
    }
    isLoadingMore = true;
    mSwipeRefreshLayout.setRefreshing(true);
    MembershipApiManager.getInstance().getReplies(postId, commentId, replyOffset, new ApiCallback2() {
      @Override
      public void onSuccess(Object response) {
        // The offset advances before the list is checked, so even a null or all-duplicate page
        // moves paging forward.
        replyOffset += 20;
        List<FeedReply> replyList = response instanceof FeedGetRepliesResponse
          ? ((FeedGetRepliesResponse) response).getData() : null;
        if (replyList == null) {
          resetLoadingState();
          return;
        }
        int addCount = 0;
        for (FeedReply reply : replyList) {
          long cId = reply.getReplyId();
          // A reply whose id is already in replyIds is skipped and not counted in addCount.
          if (replyIds.contains(cId)) { continue; }
          replyIds.add(reply.getReplyId());
          replies.add(0, reply);
          addCount++;
        }
        // A page made only of known replies: fetch the next one.
        if (addCount == 0 && replyList.size() > 0) {
          // The flag is cleared first because the recursive call would otherwise return at once on
          // isLoadingMore. An empty page ends the recursion.
          isLoadingMore = false;
          loadMoreReplies();
          return;
        }
        if (replyAdapter != null) {
          // New rows land above the selection, so a selected position above 0 shifts by addCount;
          // for example, selection 3 with 20 new rows becomes 23.
          if (replyAdapter.selectedPosition > 0) {
            replyAdapter.selectedPosition += addCount;
          }
          replyAdapter.notifyItemRangeInserted(0, addCount);
          replyAdapter.notifyItemRangeChanged(0, replyAdapter.getItemCount());
        }
        int replyCount = replies.size();
        int topReplyCount = comment.getReplyCount();
        // Reaching the comment's count exactly stops paging and rebinds row 0. Exceeding it raises
        // the count and posts ReplyCountChangedEvent; the next loadMoreReplies call then stops at
        // the size check.
        if (replyCount == topReplyCount) {
          hasMoreReplies = false;
          if (replyAdapter != null) {
            replyAdapter.notifyItemChanged(0);
          }
        } else if (replyCount > topReplyCount) {
          comment.setReplyCount(replyCount);
          EventBus.getDefault().post(new ReplyCountChangedEvent());
        }
        resetLoadingState();
        UserTaggingLocal.INSTANCE.appendData(replies);
      }

      @Override
      public void onError(Object result) {
        resetLoadingState();
        if (result instanceof ApiException) {
          DialogUtil.showApiExceptionDialog(CommentReplyActivity.this, (ApiException) result);
        }
      }

      private void resetLoadingState() {
        isLoadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  /**
   * Dismisses any popup or dialog still attached to the window before the activity goes, then
   * drops the event bus registration.
   */
  @Override
  protected void onDestroy() {
    if (keyboardPopup != null) {
      keyboardPopup.dismiss();
      keyboardPopup = null;
    }
    if (actionPopup != null) {
      actionPopup.dismiss();
      actionPopup = null;
    }
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    if (EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().unregister(this); }
    super.onDestroy();
  }

  @Override protected void onPause() {
    super.onPause();
    F2FComposer.getInstance().cancelFetch();
  }

  /**
   * Runs on the main thread. Only events for this post and the current user update the star count.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ListChangedEvent event) {
    if (event.postId == postId && event.userId == SysApplication.userId) {
      showStarCount(event.starCount);
    }
  }

  /**
   * Shows the count and picks the boosted icon when the count is above zero, the plain one
   * otherwise. The boost button's click listener is rebuilt so it carries this count.
   */
  final void showBoostCount(int starCount) {
    myStarCountView.setText(FeedUtils.formatStarCount(starCount, false));
    int iconRes = starCount > 0 ? R.drawable.superstar_boost : R.drawable.notzz_unlike;
    setIconResource(boostButton, iconRes);
    boostButton.setOnClickListener(new ReplyBoostClickListener(this, starCount));
  }

  /**
   * Returns this user's superstar record for the post. When none exists, one is created from the
   * cached post's count (or 0) and stored in the application cache. When both exist, the larger
   * count wins: record 2 with post 5 makes the record 5, and record 5 with post 2 writes 5 into
   * the post and shows it.
   */
  final SuperStarBean getBoostState() {
    if (boostState == null) {
      boostState = SysApplication.getInstance().getComment(0, postId, SysApplication.userId);
    }
    if (boostState == null) {
      boostState = new SuperStarBean();
      boostState.postId = postId;
      boostState.userId = SysApplication.userId;
      int starCount = boostInfo == null || boostInfo.getMe() == null
        ? 0 : boostInfo.getMe().getBoosted();
      boostState.starCount = starCount;
      // useMyProfile returns the record to keep, so its result replaces boostState before it is
      // cached.
      boostState = boostState.useMyProfile();
      SysApplication.getInstance().putComment(0, postId, SysApplication.userId, boostState);
    } else if (boostInfo != null) {
      // Keep the stored count and the post's count in step, taking the larger one.
      int starCount = boostInfo.getMe() == null ? 0 : boostInfo.getMe().getBoosted();
      int replyStars = boostState.starCount;
      if (replyStars < starCount) {
        boostState.starCount = starCount;
      } else if (replyStars > starCount) {
        if (boostInfo.getMe() != null) {
          boostInfo.getMe().setBoosted(replyStars);
        }
        showStarCount(replyStars);
      }
    }
    return boostState;
  }

  /**
   * Updates the number but changes the icon only when the count is exactly 1; any other count
   * leaves the icon as it was.
   */
  public final void showStarCount(int starCount) {
    myStarCountView.setText(FeedUtils.formatStarCount(starCount, false));
    if (starCount == 1) {
      setIconResource(boostButton, R.drawable.superstar_boost);
    }
  }

  /**
   * Opens the boost popup above the input bar. It clears any selected reply and creates a new
   * popup unless one is still showing. BoostManager then binds up to three actions: boosting to
   * first place when starsToFirst is above 0, spending credits when credits is above 0, and a
   * plain boost. On success each listener updates the star count, sets isBoostChanged and calls
   * this method again so the menu reflects the new state.
   */
  @SuppressWarnings({"ResourceType"}) final void showMoreMenu() {
    if (replyAdapter != null) {
      replyAdapter.clearSelectedPosition();
    }
    if (actionPopup == null || !actionPopup.isShowing()) {
      actionPopup = FeedUtils.createBoostPopup(this);
    }
    SuperStarBean boostData = getBoostState();
    SuperStarBean limit = FeedUtils.getTopSuperstar(boostInfo);
    // Stars the user still needs to reach first place, worked out from the post's top booster and
    // the user's own count.
    int starsToFirst = FeedUtils.getStarsToFirst(limit, SysApplication.userId, boostData.starCount);
    int credits = FeedUtils.getBoostCredits();
    BoostManager.getInstance().bindPopupButtons(this, boostData, actionPopup,
      starsToFirst, starsToFirst > 0 ? new EventListener() {
      @Override
      public void onEvent(UiEvent event, HashMap<String, Object> obj) {
        // onCallApiStart returns with the dialog shown. onIAPSuccess is tracked and then, like
        // onFail, reopens the menu when the result carries isNoCredit. Both then fall into
        // onCancel, which hides the dialog. onClick shows the dialog and tracks the tap.
        switch (event) {
          case onCallApiStart:
            showLoading(true);
            return;
          case onIAPSuccess:
            FeedUtils.trackIapSuccess("Reply");
            // falls through
          case onFail:
            if (obj != null && obj.containsKey("isNoCredit")) {
              showMoreMenu();
            }
            // falls through
          case onCancel:
            showLoading(false);
            break;
          case onClick:
            showLoading(true);
            if (obj instanceof EventParams) {
              SysApplication.getInstance().tracker.track("ReplyInputBoostMenuItemTap",
                ((EventParams) obj).setCommentId(commentId));
            }
            break;
        }
      }

      @Override
      public void onStateChanged(int state) {
        ToastHelper.makeText(CommentReplyActivity.this, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
        // Prefers the post's own boosted count and falls back to the stored record when the post
        // or its "me" entry is missing.
        showStarCount(boostInfo == null || boostInfo.getMe() == null ? getBoostState().starCount : boostInfo.getMe().getBoosted());
        replyAdapter.notifyDataSetChanged();
        isBoostChanged = true;
        showLoading(false);
        showMoreMenu();
      }
    } : null, credits, credits > 0 ? new EventListener() {
      @Override
      public void onEvent(UiEvent event, HashMap<String, Object> obj) {
        switch (event) {
          case onCallApiStart:
            showLoading(true);
            return;
          case onIAPSuccess:
            FeedUtils.trackIapSuccess("Reply");
            // falls through
          case onFail:
            if (obj != null && obj.containsKey("isNoCredit")) {
              showMoreMenu();
            }
            // falls through
          case onCancel:
            showLoading(false);
            break;
          case onClick:
            showLoading(true);
            if (obj instanceof EventParams) {
              SysApplication.getInstance().tracker.track("ReplyInputBoostMenuItemTap",
                ((EventParams) obj).setCommentId(commentId));
            }
            break;
        }
      }

      @Override
      public void onStateChanged(int state) {
        ToastHelper.makeText(CommentReplyActivity.this, R.string.boost_completed, Toast.LENGTH_SHORT).show();
        showStarCount(boostInfo == null || boostInfo.getMe() == null ? getBoostState().starCount : boostInfo.getMe().getBoosted());
        replyAdapter.notifyDataSetChanged();
        isBoostChanged = true;
        showLoading(false);
        showMoreMenu();
      }
    } : null, new EventListener() {
      @Override
      public void onEvent(UiEvent event, HashMap<String, Object> obj) {
        switch (event) {
          case onCallApiStart:
            showLoading(true);
            return;
          case onIAPSuccess:
            FeedUtils.trackIapSuccess("Reply");
            // falls through
          case onFail:
            if (obj != null && obj.containsKey("isNoCredit")) {
              showMoreMenu();
            }
            // falls through
          case onCancel:
            showLoading(false);
            break;
          case onClick:
            showLoading(true);
            if (obj instanceof EventParams) {
              SysApplication.getInstance().tracker.track("ReplyInputBoostMenuItemTap",
                ((EventParams) obj).setCommentId(commentId));
            }
            break;
          // Only this plain-boost listener tracks the release of a long press.
          case onReleaseLongPress:
            if (obj instanceof EventParams) {
              SysApplication.getInstance().tracker.track("ReplyInputBoostMenuItemPress",
                ((EventParams) obj).setCommentId(commentId));
            }
            break;
        }
      }

      @Override
      public void onStateChanged(int boosted) {
        // A value of 1 gets the single-star message; any other value is formatted into the N-star
        // message with the currency name.
        if (boosted == 1) {
          ToastHelper.makeText(CommentReplyActivity.this, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
        } else {
          ToastHelper.makeText(CommentReplyActivity.this, String.format(getString(R.string.boost_completed_add_N),
            boosted, getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
        }
        showStarCount(boostInfo == null || boostInfo.getMe() == null ? getBoostState().starCount : boostInfo.getMe().getBoosted());
        replyAdapter.notifyDataSetChanged();
        isBoostChanged = true;
        showLoading(false);
        showMoreMenu();
      }
    });
    if (actionPopup != null) {
      // Place the popup just above the comment input bar.
      View contentView = actionPopup.getContentView();
      // The popup is measured unconstrained because it has not been laid out yet, which gives its
      // natural height.
      contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      int popupHeight = contentView.getMeasuredHeight();
      int[] coord = new int[2];
      commentLayout.getLocationInWindow(coord);
      // For example, an input bar at window y 1500 and a popup 400 high give a top of 1100 before
      // the adjustments below.
      int top = coord[1] - popupHeight;
      new StringBuilder("SysApplication.getInstance().getHeightPixels() = ")
        .append(SysApplication.getInstance().screenHeight);
      Resources resources = getResources();
      int navbarResId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      int navBarHeight = resources.getDimensionPixelSize(navbarResId);
      // The navigation bar height is subtracted in full when the input bar's y equals the stored
      // screen height and by half otherwise. Half the action bar height is then added back when
      // the theme defines it.
      top = SysApplication.getInstance().screenHeight == coord[1]
        ? top - navBarHeight : top - navBarHeight / 2;
      TypedValue tv = new TypedValue();
      if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
        int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
          getResources().getDisplayMetrics());
        top += actionBarHeight / 2;
      }
      actionPopup.showAtLocation(mainCoverLayout, Gravity.NO_GRAVITY, 0, top);
    }
  }
}
