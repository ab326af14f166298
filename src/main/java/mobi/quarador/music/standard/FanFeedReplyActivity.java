/*
 * Shows the replies under one fan-feed comment and lets the user write a reply with mentions and
 * stickers, or boost the post with superstars. onCreate reads the post and comment ids from the
 * intent. It reuses the application's cached comment when the id matches, or fetches it first.
 * initViews then loads the first reply page, wires the input bar, and resolves the post (from
 * cache, or fetched along with its superstars) before it enables the boost button. The replies
 * list is shared with the adapter. Each fetched page is reversed and placed at the front, older
 * pages are prepended by loadMore, and sendReply appends at the end. The isInitRunning,
 * isLoadingMore and hasMoreData flags keep these loads from overlapping. onBackPressed sends reply
 * or boost changes back to the caller through the result intent.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmetec.events.EventParams;
import com.talmetec.events.InstallSource;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentMeta;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;
import io.swagger.client.fanfeed.model.FanFeedPost;
import io.swagger.client.fanfeed.model.FanFeedReply;
import io.swagger.client.fanfeed.model.FanFeedReplyListResponse;
import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;
import io.swagger.client.fanfeed.model.FanFeedUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.articon.ArticonPopup;
import mobi.quarador.music.standard.articon.KeyboardListener;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.mainView.adapter.FanFeedReplyAdapter;
import mobi.quarador.music.standard.mainView.adapter.SuperStarMenuRunnable;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.CancelableCallback;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements PermissionCallbacks so that PermissionHelper can route the grant or deny result of
 * the storage request back here. That storage permission has to be granted before the sticker
 * panel opens.
 */
public class FanFeedReplyActivity extends BaseActivity implements PermissionCallbacks {
    /**
     * Created when the field is initialised and attached to recyclerView in initViews. The scroll
     * listener also reads findFirstVisibleItemPosition from it to decide when to prefetch older
     * replies.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    @BindView(R.id.comment_recyclerview)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.articon_button)
    ImageView articonButton;
    @BindView(R.id.comment_layout)
    ConstraintLayout commentLayout;
    @BindView(R.id.comment_editText)
    public EditText editText;
    @BindView(R.id.boost_button)
    ImageView boostButton;
    @BindView(R.id.send_button)
    ImageView sendButton;
    @BindView(R.id.comment_my_star_count)
    TextView myStarCountView;
    @BindView(R.id.main_cover_layout)
    RelativeLayout mainCoverLayout;
    @BindView(R.id.comment_swipelayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.vCommentFooter)
    LinearLayout commentEditLayout;
    FanFeedReplyAdapter replyAdapter;
    /**
     * Holds the replies in display order, with older pages prepended at index 0 and new replies
     * appended at the end. It is handed to the adapter, so every change must be followed by the
     * matching notify call.
     */
    List<FanFeedReply> replies = new ArrayList<>();
    /**
     * When set, both finishLoad helpers clear it and call stopLoadingMore on the recycler, whether
     * the load succeeded or failed.
     */
    boolean isRecyclerLoadingMore;
    /**
     * Static, so its value is shared by every instance of this activity. loadReplies sets it when
     * the comment's reply count exceeds the loaded count. loadMore refuses to fetch while it is
     * false.
     */
    public static boolean hasMoreData;
    /**
     * Set for the duration of a loadMore request, so that scroll and pull-to-refresh triggers
     * arriving in the meantime do nothing.
     */
    boolean isLoadingMore;
    /**
     * True while the first page is loading. It blocks loadMore until loadReplies' finishLoad
     * clears it, which happens on success, failure and empty results alike.
     */
    boolean isInitRunning;
    private SuperStarBean rankInfo;
    ArticonPopup articonPopup;
    PopupWindow menuPopup;
    /**
     * The three input modes used by setInputState: default, storage (the user agreed to retry the
     * permission), and keyboard (stickers abandoned, the button focuses text input).
     */
    private final int stateDefault = 0;
    private final int stateStorage = 1;
    private final int stateKeyboard = 2;
    private int inputState = stateDefault;
    /**
     * Read from the "fanFeedId" extra; it stays 0 when the extra is absent.
     */
    long postId;
    long commentId;
    FanFeedComment comment;
    /**
     * Resolved in initViews from the application cache or a network load. setupBoostButton,
     * getRankInfo and showBoostPopup all dereference it, so the boost button is wired only after
     * it has been set.
     */
    public FanFeedBean postInfo = null;
    private ProgressDialog loadingDialog;
    private Handler handler;
    /**
     * Checked in onBackPressed. isBoostChange wins over this flag when both are set.
     */
    public boolean isReplyChange = false;
    public boolean isBoostChange;
    public boolean isPostingEnabled;

    /**
     * Keeps at most one loading dialog. Showing does nothing if a dialog already exists or the
     * activity is finishing. Hiding dismisses the dialog and clears the field, so the next call to
     * show builds a fresh one. A dialog that exists but is no longer showing is neither reshown
     * nor cleared.
     */
    public final void setLoadingVisible(boolean visible) {
        if (visible) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Billing results go first to the subscription manager and then, if an instance exists, to
        // the in-app purchase manager. The first one that reports it handled the result ends the
        // method.
        if (IabSubsManager.handleActivityResult(requestCode, resultCode, data))
            return;
        if (IapManager.instance != null && IapManager.instance.handleActivityResult(requestCode, resultCode, data))
            return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is a general comment-list screen. The video area, video stub and zoom switch
        // are hidden because a reply thread uses none of them.
        setContentView(R.layout.notzz_comment_list);
        ButterKnife.bind(this);
        setupHeader(R.string.HeaderReply);
        findViewById(R.id.comment_video_layout).setVisibility(View.GONE);
        findViewById(R.id.video_stub).setVisibility(View.GONE);
        findViewById(R.id.zoom_switch).setVisibility(View.GONE);
        Intent intent = getIntent();
        postId = intent.getLongExtra("fanFeedId", 0);
        commentId = intent.getLongExtra("fanFeedCommentId", 0);
        // A reply thread cannot exist without a positive comment id, so the screen closes at once
        // when the id is missing.
        if (commentId <= 0) {
            finish();
            return;
        }
        SysApplication uvApp = SysApplication.getInstance();
        // Reuses the comment the application has cached only when its id equals the requested one.
        // Otherwise a stale selection from another thread would be shown.
        comment = (uvApp.selectedFanFeedComment != null && uvApp.selectedFanFeedComment.getCommentId() == commentId)
                ? uvApp.selectedFanFeedComment
                : null;
        if (comment != null) {
            initViews();
            return;
        }
        // The post id is needed only on this fetch path. A cached comment carries its own post id,
        // which loadReplies reads through comment.getPostId().
        if (postId <= 0) {
            finish();
            return;
        }
        setLoadingVisible(true);
        (MembershipApiManager.getInstance()).getFanApi().getFanFeedComment(postId, commentId, (new ApiCallback2() {
            public final void onSuccess(Object response) {
                if (response instanceof FanFeedComment) {
                    // Stores the fetched comment both here and in the application, so later
                    // screens for the same comment can skip the request.
                    SysApplication.getInstance().selectedFanFeedComment = comment = (FanFeedComment) response;
                    FanFeedReplyActivity.this.setLoadingVisible(false);
                    FanFeedReplyActivity.this.initViews();
                } else {
                    // Any response that is not a FanFeedComment is treated like an error: the user
                    // sees a "post not exist" toast and the screen closes.
                    onError(response);
                    return;
                }
            }

            public final void onError(Object apiError) {
                FanFeedReplyActivity.this.setLoadingVisible(false);
                ToastHelper.makeText(FanFeedReplyActivity.this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                finish();
            }
        }));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Requests the first page by passing 1 as the third argument, and replaces the list contents
     * with the result. Each reply is inserted at index 0, so the page ends up in reverse of the
     * server's order. After loading, the adapter scrolls to its item count so the end of the list
     * is in view.
     */
    final void loadReplies() {
        isInitRunning = true;
        // Cleared before the request and set again only if finishLoad finds that the server
        // reports more replies than were loaded.
        hasMoreData = false;
        (MembershipApiManager.getInstance()).loadReplyPage(comment.getPostId(), comment.getCommentId(), 1, (new ApiCallback2() {
            public final void onSuccess(Object response) {
                if (response instanceof FanFeedReplyListResponse) {
                    List<FanFeedReply> replyList = ((FanFeedReplyListResponse) response).getReplyList();
                    // The list is cleared only when the response has the expected type. On an
                    // error, or a response of another type, the existing items are kept.
                    replies.clear();
                    if (replyList != null) {
                        for (FanFeedReply reply : replyList) {
                            replies.add(0, reply);
                        }
                    }
                }
                finishLoad(true);
            }

            public final void onError(Object apiError) {
                finishLoad(false);
            }

            private void finishLoad(boolean success) {
                if (isRecyclerLoadingMore) {
                    isRecyclerLoadingMore = false;
                    recyclerView.stopLoadingMore();
                }
                if (!success) {
                    isInitRunning = false;
                    return;
                }
                // An empty result only clears isInitRunning. The adapter is not notified and
                // hasMoreData stays false.
                if (replies != null && replies.size() > 0) {
                    int itemCount = replies.size();
                    FanFeedCommentMeta cm = comment.getMeta();
                    if (cm != null) {
                        int replyCount = cm.getReplyCount();
                        // This compares the comment's reply count with the number loaded. For
                        // example, a count of 25 with 20 loaded sets hasMoreData. A count of 3
                        // with 5 loaded raises the stored count to 5, so the count never falls
                        // below what is on screen.
                        if (replyCount > itemCount) {
                            hasMoreData = true;
                        } else if (itemCount > replyCount) {
                            cm.setReplyCount(itemCount);
                        }
                    }
                    // replyAdapter is assigned later in initViews than this request is started, so
                    // the null check covers a response that arrives before the adapter exists.
                    if (replyAdapter != null) {
                        replyAdapter.notifyDataSetChanged();
                        scrollToPosition(replyAdapter.getItemCount());
                    }
                    isInitRunning = false;
                    UserTaggingLocal.INSTANCE.appendData(replies);
                } else {
                    isInitRunning = false;
                }
            }
        }));
    }

    /**
     * Wires up the whole screen once the comment is known. Replies are fetched only when the
     * comment's meta reports at least one.
     */
    final void initViews() {
        if (comment == null) {
            finish();
        }
        FanFeedCommentMeta meta = comment.getMeta();
        if (meta != null && meta.getReplyCount() > 0) {
            loadReplies();
        }
        editText.setTypeface(SysApplication.appTypeface, Typeface.NORMAL);
        editText.setHint(R.string.HeaderReply);
        editText.addTextChangedListener(new TextWatcher() {
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button appears only when the trimmed text is non-empty. For example,
                // typing "  " keeps the sticker button in its place.
                setSendButtonVisible(s.toString().trim().length() > 0);
            }

            public final void afterTextChanged(Editable editable) {
            }
        });
        Intent intent = getIntent();
        long mentionUserId = intent.getLongExtra("mentionUserId", 0);
        String mentionName = intent.getStringExtra("mentionName");
        // An explicit mention passed in the intent takes priority. Without one, the comment's
        // author is tagged automatically, unless the author is the current user, is an artist, or
        // has an empty display name.
        if (mentionUserId > 0 && !TextUtils.isEmpty(mentionName)) {
            (F2FComposer.getInstance()).insertMention(mentionUserId, mentionName, editText);
            // The mention is inserted programmatically, so the send button is switched on directly
            // so it matches the prefilled text.
            setSendButtonVisible(true);
        } else {
            FanFeedUser user = comment.getUser();
            long keyId = user.getMemberAppProfileId();
            String name = user.getDisplayName();
            if (keyId != SysApplication.userId && !user.getIsArtist() && !TextUtils.isEmpty(name)) {
                (F2FComposer.getInstance()).insertMention(keyId, name, editText);
                setSendButtonVisible(true);
            }
        }
        replyAdapter = new FanFeedReplyAdapter(this, comment, replies);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(replyAdapter);
        recyclerView.addOnLayoutChangeListener(new ReplyLayoutChangeListener(this));
        recyclerView.setOnLoadingListener(new ReplyRefreshListener2(this));
        recyclerView.addScrollListener(new LoadMoreScrollListener() {
            public final void onScrolledUp() {
                // When the user scrolls up and one of the first ten rows is visible, older replies
                // are prefetched before the top is reached.
                if (hasMoreData && layoutManager.findFirstVisibleItemPosition() < 10) {
                    loadMore();
                }
            }

            public final void onScrolledDown() {
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh does not reload the thread. It runs the same loadMore used for older
        // replies and stops the spinner straight away when nothing is left.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadMore);
        // The sticker button first goes through the storage-permission flow; showArticonPanel
        // later replaces this listener.
        articonButton.setOnClickListener(new ReplyStoragePermissionListener(this));
        F2FComposer f2Fcomposer = F2FComposer.getInstance();
        f2Fcomposer.attachTo(editText, this);
        // Only non-artist accounts get the 500-character limit. Artist accounts are left without a
        // length filter.
        if (!SysApplication.getInstance().isArtistAccount()) {
            InputFilter editFilters[] = new InputFilter[1];
            editFilters[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(editFilters);
        }
        sendButton.setOnClickListener(new ReplySendListener(this));
        DebugUtils.expandTouchArea(sendButton, 20, 10, 20, 10, this);
        DebugUtils.expandTouchArea(articonButton, 20, 10, 20, 10, this);
        // Widens the hit areas of the three input-bar buttons. The boost button gets a much larger
        // first margin, 200 against 20 for the others.
        DebugUtils.expandTouchArea(boostButton, 200, 10, 20, 10, this);
        // The boost button needs postInfo. A post missing from the application cache is fetched
        // first. If the post fetch fails, or the superstar call throws, the button is never wired
        // on this screen.
        postInfo = (SysApplication.getInstance()).findFeedById(postId);
        if (postInfo == null) {
            (MembershipApiManager.getInstance()).loadFanFeedPost(postId, new ApiCallback2() {
                public final void onSuccess(Object object) {
                    if (object instanceof FanFeedPost) {
                        postInfo = FeedUtils.toFanFeedBean((FanFeedPost) object);
                        SysApplication.getInstance().setCurrentFeed(postInfo);
                        // If the post's top fans are already present, the boost button is set up
                        // at once. Otherwise the superstars for this single post are fetched
                        // first.
                        if (postInfo.isDownloadTopFans) {
                            setupBoostButton();
                        } else {
                            // A final local copy of the id so that the anonymous callback can use
                            // it as the lookup key in the superstar map.
                            final long postId = FanFeedReplyActivity.this.postId;
                            try {
                                (MembershipApiManager.getInstance()).loadSuperstars(Collections.singletonList(postId),
                                        (SysApplication.getInstance()).getMaxPostCount(), new ApiCallback2() {
                                            public final void onSuccess(Object response) {
                                                if (response instanceof FanFeedSuperstarBarResponse) {
                                                    FanFeedSuperstarBarResponse superstarBarResponse = (FanFeedSuperstarBarResponse) response;
                                                    // The converted map is keyed by post id. Only this
                                                    // post's list is taken, and it is marked downloaded
                                                    // only when a list was found.
                                                    List<SuperStarBean> starList = (List<SuperStarBean>) FeedUtils.toSuperStarMap(superstarBarResponse).get(postId);
                                                    if (starList != null) {
                                                        postInfo.superStarList = starList;
                                                        postInfo.isDownloadTopFans = true;
                                                    }
                                                    // The boost button is set up even when the response
                                                    // had no list for this post, and in onError as well,
                                                    // so a superstar failure never blocks boosting.
                                                    setupBoostButton();
                                                }
                                            }

                                            public final void onError(Object apiError) {
                                                setupBoostButton();
                                            }
                                        }
                                );
                            } catch (Exception e) {
                                Log.e("FanFeedReplyActivity", "getData - Exception: " + e);
                            }
                        }
                    }
                }

                public final void onError(Object object) {
                }
            });
        } else {
            setupBoostButton();
        }
    }

    /**
     * The send and sticker buttons share one slot, and exactly one of them is visible at a time.
     */
    private void setSendButtonVisible(boolean visible) {
        if (visible) {
            (sendButton).setVisibility(View.VISIBLE);
            (articonButton).setVisibility(View.GONE);
        } else {
            (sendButton).setVisibility(View.GONE);
            articonButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = this.getIntent();
        InstallSource installSource = InstallSource.organic;
        // The source defaults to organic and is changed only for the deeplink or activity values.
        // The extra is then removed, so later resumes of the same screen are tracked as organic;
        // for example, returning from another app after a deeplink launch reports organic.
        if (intent != null && intent.hasExtra("source")) {
            String source = intent.getStringExtra("source");
            if (InstallSource.deeplink.toString().equals(source)) {
                installSource = InstallSource.deeplink;
            } else if (InstallSource.activity.toString().equals(source)) {
                installSource = InstallSource.activity;
            }
            intent.removeExtra("source");
        }
        (SysApplication.getInstance().tracker).track("FanReplyPV", new EventParams().withPostCommentSource(
                postId, commentId, installSource));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to PermissionHelper, passing this activity as the callback object.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The request code 300 here matches the code used in requestPermissions below. If the
     * permission is already held, the sticker panel opens immediately.
     */
    @PermissionRequest(requestCode = 300)
    private void checkWriteExternalStorage() {
        final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionHelper.hasPermissions(this, perms)) {
            showArticonPanel();
        } else {
            PermissionHelper.requestPermissions(this, 300, perms);
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * On denial in the default state, the user is asked to confirm. Confirming re-runs the
     * permission check, and cancelling switches to keyboard mode. In any other state the screen
     * goes straight to keyboard mode, so a second denial after confirming does not ask again.
     */
    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        if (inputState == stateDefault) {
            DialogUtil.showConfirmDialog(this,
                    getString(R.string.permission_storage),
                    getString(R.string.ok),
                    new CancelableCallback() {
                        @Override
                        public final void onConfirmed() {
                            setInputState(stateStorage);
                        }

                        @Override
                        public final void onCancelled() {
                            setInputState(stateKeyboard);
                        }
                    }
            );
        } else {
            setInputState(stateKeyboard);
        }
    }

    /**
     * The default and storage states both run the permission check again. The keyboard state swaps
     * the icon and replaces the click listener, so the button focuses text input instead of
     * requesting storage.
     */
    final void setInputState(int state) {
        inputState = state;
        switch (state) {
            case stateDefault:
            case stateStorage:
                checkWriteExternalStorage();
                break;
            case stateKeyboard:
                articonButton.setImageResource(R.drawable.keyboard_icon);
                articonButton.setOnClickListener(new ReplyFocusClickListener(this));
                break;
        }
    }

    /**
     * Builds a new sticker popup over the cover layout each time it is called. The popup is
     * dismissed whenever the soft keyboard hides. The sticker button and edit-text touch listeners
     * are rebound for the open panel.
     */
    final void showArticonPanel() {
        articonPopup = new ArticonPopup(mainCoverLayout, this);
        articonPopup.inflateContent();
        articonPopup.watchKeyboard();
        articonPopup.setOnDismissListener(new ReplyStickerDismissListener(this));
        articonPopup.keyboardListener = new KeyboardListener() {
            @Override
            public final void onKeyboardShown() {
            }

            @Override
            public final void onKeyboardHidden() {
                if (articonPopup.isShowing())
                    articonPopup.dismiss();
            }
        };
        articonPopup.stickerCallback = new ReplyArticonCallback(this);
        articonButton.setOnClickListener(new ReplyKeyboardToggleListener(this));
        editText.setOnTouchListener(new ReplyDismissTouchListener(this));
        // The extra is checked with hasExtra and the boolean must also be true, so a launch
        // without the extra never forces the keyboard.
        if (getIntent() != null && getIntent().hasExtra("isPopupKeyboard")
                && getIntent().getBooleanExtra("isPopupKeyboard", false)) {
            // Auto popup keyboard
            (editText).requestFocus();
            Object systemService = (editText).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (systemService instanceof InputMethodManager)
                ((InputMethodManager) systemService).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Fires the toggle listener installed a few lines above. This must stay after
        // setOnClickListener, or the old permission listener would run instead.
        articonButton.performClick();
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onBackPressed() {
        // While the adapter has a selected reply, back does not leave the screen. It scrolls to
        // that reply and posts ReplyLoadRunnable 200 ms later.
        if (replyAdapter != null && replyAdapter.selectedPosition != RecyclerView.NO_POSITION) {
            scrollToPosition(replyAdapter.selectedPosition);
            if (handler == null)
                handler = new Handler();
            handler.postDelayed(new ReplyLoadRunnable(this), 200);
            return;
        }
        hideKeyboard();
        (AdFrequency.getInstance().browseTimes).put(1, 1);

        // Result code -1 is Activity.RESULT_OK. A boost change is reported on its own. Reply
        // details are sent only when no boost change happened.
        if (isBoostChange) {
            Intent intent = getIntent();
            intent.putExtra("isBoostChange", isBoostChange);
            setResult(-1, intent);
        } else if (isReplyChange) {
            Intent intent = getIntent();
            List<FanFeedReply> topReplies = comment.getMeta().getTopReplies();
            // Walks the top replies from the end to find the latest artist reply, and bundles only
            // that one. Because the loop is entered only for artists, accountType comes out as 1.
            for (int i = topReplies.size() - 1; i >= 0; i--) {
                FanFeedReply reply = topReplies.get(i);
                if (reply.getUser().getIsArtist()) {
                    Bundle replyBundle = new Bundle();
                    FanFeedUser user = reply.getUser();
                    replyBundle.putInt("accountType", user.getIsArtist() ? 1
                            : 0);
                    replyBundle.putLong("userId", user.getMemberAppProfileId());
                    replyBundle.putLong("notzzId", reply.getPostId());
                    replyBundle.putLong("commentId", reply.getCommentId());
                    replyBundle.putLong("replyId", reply.getReplyId());
                    replyBundle.putLong("createTime", reply.getCreateTime());
                    replyBundle.putString("articon", FeedUtils.parseArticonCode(reply.getContent().getMetadata()));
                    replyBundle.putString("nickName", user.getDisplayName());
                    replyBundle.putString("userIcon", user.getUserIcon());
                    replyBundle.putString("msg", reply.getContent().getArticle());
                    intent.putExtra("reply", replyBundle);
                    break;
                }
            }
            // Always sent with a reply change, so the caller can update the matching comment's
            // reply count even when no artist reply was bundled.
            intent.putExtra("isReplyChange", isReplyChange);
            intent.putExtra("notzzId", comment.getPostId());
            intent.putExtra("commentId", comment.getCommentId());
            intent.putExtra("replyCount", comment.getMeta().getReplyCount());
            setResult(-1, intent);
        }
        finish();
    }

    static void setIconResource(ImageView imageView, int resId) {
        (imageView).setImageResource(resId);
    }

    /**
     * Posted to the recycler so the scroll runs after pending layout. Nothing happens until the
     * adapter exists. sendReply passes RecyclerView.NO_POSITION (-1), and ReplyScrollRunnable
     * decides what that means.
     */
    public final void scrollToPosition(int position) {
        if (replyAdapter != null)
            recyclerView.post(new ReplyScrollRunnable(this, position));
    }

    /**
     * Uses the focused view's window token. With nothing focused, the keyboard is left alone.
     */
    final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            Object systemService = getSystemService(Context.INPUT_METHOD_SERVICE);
            if (systemService instanceof InputMethodManager)
                ((InputMethodManager) systemService).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Posts a reply only when both ids are positive. The metadata is sent as a JSON string, or as
     * null when none is given. commentText is recorded with CoolDownManager only after the server
     * accepts the reply.
     */
    final void sendReply(long postId, long commentId, String str, int type, JSONObject metadata, final String commentText) {
        if (postId <= 0 || commentId <= 0)
            return;

        setLoadingVisible(true);
        (MembershipApiManager.getInstance()).getFanApi().postReply(postId, commentId,
                (new FanFeedContentRequest()).article(str).type(type).metadata(metadata == null ? null : metadata.toString()),
                (new ApiCallback2() {
                    public final void onSuccess(Object response) {
                        if (response instanceof FanFeedReply) {
                            FanFeedReply reply = (FanFeedReply) response;
                            FanFeedUser user = reply.getUser();
                            // The cached post, if any, gains one engagement and the comment's
                            // reply count goes up by one. Artist replies are also appended to the
                            // comment's top replies, creating that list when it is null.
                            FanFeedBean bean = SysApplication.getInstance().findFeedById(reply.getPostId());
                            if (bean != null)
                                bean.engagementCount++;
                            FanFeedCommentMeta cm = comment.getMeta();
                            cm.setReplyCount(cm.getReplyCount() + 1);
                            if (user.getIsArtist()) {
                                List<FanFeedReply> topReplies = cm.getTopReplies();
                                if (topReplies == null)
                                    topReplies = new ArrayList<>();
                                topReplies.add(reply);
                                cm.setTopReplies(topReplies);
                            }
                            // The new reply goes to the end of the list, below the loaded history.
                            replies.add(reply);
                            if (replyAdapter != null) {
                                FanFeedReplyAdapter adapter = replyAdapter;
                                int position = adapter.replies.size();
                                FanFeedUser replyUser = reply.getUser();
                                // A non-artist reply from a user with stars becomes the adapter's
                                // selected row. A non-artist reply from the current user without
                                // stars opens its superstar menu 100 ms after insertion, once the
                                // row can be laid out.
                                if (replyUser != null && !replyUser.getIsArtist()) {
                                    if (replyUser.getSuperstarCount() > 0) {
                                        adapter.selectedPosition = position;
                                        adapter.notifyItemRangeInserted(position, 1);
                                    } else {
                                        adapter.notifyItemRangeInserted(position, 1);
                                        // Own reply without stars: open its superstar menu shortly after insertion
                                        if (replyUser.getMemberAppProfileId() == SysApplication.userId) {
                                            adapter.recyclerView.postDelayed(new SuperStarMenuRunnable(adapter, position, replyUser), 100L);
                                        }
                                    }
                                } else {
                                    adapter.notifyItemRangeInserted(position, 1);
                                }
                                scrollToPosition(RecyclerView.NO_POSITION);
                            }
                            // On success the loading dialog is hidden, and a notifyDataSetChanged
                            // event is posted on the default EventBus so other feed views refresh.
                            // On error only the dialog is hidden and the typed text stays in
                            // place.
                            setLoadingVisible(false);
                            (CoolDownManager.getInstance()).recordComment(commentText);
                            EventBus.getDefault().post(new FanFeedEvent(EventType.notifyDataSetChanged));
                        }
                    }

                    public final void onError(Object apiError) {
                        setLoadingVisible(false);
                    }
                })
        );
    }

    /**
     * Skipped entirely while the first page or another page is loading. When nothing is left to
     * load it just stops the refresh spinner.
     */
    public final void loadMore() {
        if (!isInitRunning && !isLoadingMore) {
            if (!hasMoreData) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            FanFeedCommentMeta meta = comment.getMeta();
            List<FanFeedReply> topReplies = meta.getTopReplies();
            // This is a second stop condition: once the top-reply list holds as many items as the
            // reported reply count, no request is made.
            if (topReplies.size() >= meta.getReplyCount()) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            isLoadingMore = true;
            mSwipeRefreshLayout.setRefreshing(true);
            (MembershipApiManager.getInstance()).loadReplyPage(comment.getPostId(), comment.getCommentId(),
                replies.size() + 1, new ApiCallback2() {
                    public final void onSuccess(Object response) {
                        List<FanFeedReply> repliesLoaded = new ArrayList<>();
                        if (response instanceof FanFeedReplyListResponse) {
                            List<FanFeedReply> replyList = ((FanFeedReplyListResponse) response).getReplyList();
                            if (replyList != null) {
                                for (FanFeedReply reply : replyList) {
                                    // Each reply is inserted at index 0 of both lists. The page is
                                    // reversed and stacked above what is already shown.
                                    repliesLoaded.add(0, reply);
                                    replies.add(0, reply);
                                }
                            }
                        }
                        final int repliesSize = repliesLoaded.size();
                        if (repliesSize > 0) {
                            int itemCount = replies.size();
                            FanFeedCommentMeta cm = comment.getMeta();
                            // Once the loaded count reaches the reported count, the count is set
                            // to the loaded total and paging stops. For example, with a count of
                            // 30 and 30 loaded, hasMoreData becomes false.
                            if (cm != null && itemCount >= cm.getReplyCount()) {
                                cm.setReplyCount(itemCount);
                                resetHasMore();
                            }
                            if (replyAdapter != null) {
                                // The loaded replies are also prepended to the top-reply list
                                // captured before the request, which grows the size used by the
                                // stop check above. The full range is then rebound so rows that
                                // depend on position are redrawn.
                                topReplies.addAll(0, repliesLoaded);
                                replyAdapter.notifyItemRangeInserted(0, repliesSize);
                                replyAdapter.notifyItemRangeChanged(0, replyAdapter.getItemCount());
                            }
                            UserTaggingLocal.INSTANCE.appendData(replies);
                        } else {
                            // An empty page ends paging even if the reported count claims more
                            // replies.
                            resetHasMore();
                        }
                        finishLoad(true);
                    }

                    public final void onError(Object apiError) {
                        finishLoad(false);
                    }

                    private void resetHasMore() {
                        hasMoreData = false;
                        // Rebinds the first row so it reflects that hasMoreData is now false.
                        if (replyAdapter != null)
                            replyAdapter.notifyItemChanged(0);
                    }

                    // Clears isLoadingMore and the spinner on both success and failure, so a
                    // failed request can be retried by scrolling or pulling again.
                    private void finishLoad(boolean success) {
                        (mSwipeRefreshLayout).setRefreshing(false);
                        if (isRecyclerLoadingMore) {
                            isRecyclerLoadingMore = false;
                            recyclerView.stopLoadingMore();
                        }
                        if (!success) {
                            isLoadingMore = false;
                            return;
                        }
                        isLoadingMore = false;
                    }
                });
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the popups and the dialog before the window goes away, so none of them is left
        // attached to a destroyed activity.
        if (articonPopup != null) {
            articonPopup.dismiss();
            articonPopup = null;
        }
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shared F2FComposer's pending fetch while this screen is not in the foreground.
        F2FComposer.getInstance().cancelFetch();
    }

    /**
     * Requires postInfo to be set. It shows the post's own star count and makes the boost button
     * open the boost flow.
     */
    final void setupBoostButton() {
        updateStarCount(postInfo.selfSuperstarCount);
        boostButton.setOnClickListener(new ReplyEmojiClickListener(this));
    }

    /**
     * Cached in the activity after the first lookup, under the application key (1, postId, current
     * user). When nothing is stored, a bean is built from the user's profile and stored. Otherwise
     * the two star counts are raised to the larger one on each call: for example, cached 3 and
     * post 5 makes the cache 5, while cached 7 and post 5 makes the post 7 and refreshes the
     * label.
     */
    final SuperStarBean getRankInfo() {
        if (rankInfo == null) {
            rankInfo = (SysApplication.getInstance()).getComment(1, postId, SysApplication.userId);
        }
        if (rankInfo == null) {
            SuperStarBean myStar = new SuperStarBean();
            myStar.postId = postInfo.postId;
            myStar.userId = SysApplication.userId;
            rankInfo = myStar.useMyProfile();
            (SysApplication.getInstance()).putComment(1,
                    postId, SysApplication.userId, rankInfo);
        } else {
            // Keep the cached star count and the post's own star count in sync
            int starCount = postInfo.selfSuperstarCount;
            int myStarCount = rankInfo.starCount;
            if (myStarCount < starCount) {
                rankInfo.starCount = starCount;
            } else if (myStarCount > starCount) {
                postInfo.selfSuperstarCount = myStarCount;
                updateStarCount(myStarCount);
            }
        }
        return rankInfo;
    }

    // Update the displayed star count
    public final void updateStarCount(int starCount) {
        myStarCountView.setText(FeedUtils.formatStarCount(starCount, false));
        if (starCount > 0) {
            boostButton.setImageResource(R.drawable.superstar_boost);
        } else {
            boostButton.setImageResource(R.drawable.notzz_unlike);
        }
    }

    // Show the popup for boosting
    final void showBoostPopup() {
        if (replyAdapter != null)
            replyAdapter.clearSelection();
        if (menuPopup == null || !menuPopup.isShowing())
            menuPopup = FeedUtils.createBoostPopup(this);
        EventListener _subsListener = null;
        int remainingBoostStars = FeedUtils.getStarsToFirst(
                postInfo,
                SysApplication.userId, postInfo.selfSuperstarCount);
        int remainingFreeStars = FeedUtils.getBoostCredits();
        if (remainingFreeStars > 0)
            _subsListener = new EventListener() {
                @Override
                public final void onEvent(UiEvent event, HashMap<String, Object> params) {
                    // A failure caused by missing credit reopens the popup and then falls through
                    // to hide the loading dialog, just as a cancel does. A click tracks the tap
                    // and shows the loading dialog until the boost finishes.
                    switch (event) {
                        case onFail:
                            if (params != null && params.containsKey("isNoCredit")) {
                                showBoostPopup();
                            }
                            // falls through
                        case onCancel:
                            setLoadingVisible(false);
                            break;
                        case onClick:
                            if (params instanceof EventParams)
                                (SysApplication.getInstance().tracker).track("FanReplyInputBoostMenuItemTap ", ((EventParams) params).setCommentId(commentId));
                            setLoadingVisible(true);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public final void onStateChanged(int state) {
                    // After a boost the star label is refreshed and the rank info is reconciled.
                    // The list is rebound, the dialog hidden and a toast shown, and the popup is
                    // reopened so it shows the new numbers.
                    updateStarCount(postInfo.selfSuperstarCount);
                    SuperStarBean commentStar = getRankInfo();
                    int originalRank = commentStar.rank;
                    int newRank = postInfo.superStarList.indexOf(commentStar) + 1;
                    replyAdapter.notifyDataSetChanged();
                    setLoadingVisible(false);
                    ToastHelper.makeText(FanFeedReplyActivity.this, R.string.boost_completed,
                            Toast.LENGTH_SHORT)
                            .show();
                    showBoostPopup();
                }
            };
        FanFeedBoostManager.getInstance().bindPopupBoostButtons(this, getRankInfo(), menuPopup,
                remainingBoostStars, remainingBoostStars <= 0 ? null : new EventListener() {
                    @Override
                    public final void onEvent(UiEvent event, HashMap<String, Object> params) {
                        switch (event) {
                            case onFail:
                                if (params != null && params.containsKey("isNoCredit")) {
                                    showBoostPopup();
                                }
                                // falls through
                            case onCancel:
                                setLoadingVisible(false);
                                break;
                            case onClick:
                                if (params instanceof EventParams)
                                    (SysApplication.getInstance().tracker).track("FanReplyInputBoostMenuItemTap ", ((EventParams) params).setCommentId(commentId));
                                setLoadingVisible(true);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public final void onStateChanged(int state) {
                        updateStarCount(postInfo.selfSuperstarCount);
                        SuperStarBean commentStar = getRankInfo();
                        int originalRank = commentStar.rank;
                        int newRank = postInfo.superStarList.indexOf(commentStar) + 1;
                        replyAdapter.notifyDataSetChanged();
                        setLoadingVisible(false);
                        ToastHelper.makeText(FanFeedReplyActivity.this, R.string.boost_completed,
                                Toast.LENGTH_SHORT)
                                .show();
                        showBoostPopup();
                    }
                }, remainingFreeStars,
                _subsListener, new EventListener() {
                    @Override
                    public final void onEvent(UiEvent event, HashMap<String, Object> params) {
                        switch (event) {
                            case onFail:
                                if (params != null && params.containsKey("isNoCredit")) {
                                    showBoostPopup();
                                }
                                // falls through
                            case onCancel:
                                setLoadingVisible(false);
                                break;
                            case onClick:
                                if (params instanceof EventParams)
                                    (SysApplication.getInstance().tracker).track("FanReplyInputBoostMenuItemTap ", ((EventParams) params).setCommentId(commentId));
                                setLoadingVisible(true);
                                break;
                            // Only this last listener tracks the release of a long press on a
                            // boost item; the other two ignore that event.
                            case onReleaseLongPress:
                                if (params instanceof EventParams)
                                    (SysApplication.getInstance().tracker).track("FanReplyInputBoostMenuItemPress", ((EventParams) params).setCommentId(commentId));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public final void onStateChanged(int state) {
                        updateStarCount(postInfo.selfSuperstarCount);
                        SuperStarBean commentStar = getRankInfo();
                        int originalRank = commentStar.rank;
                        int newRank = postInfo.superStarList.indexOf(commentStar) + 1;
                        replyAdapter.notifyDataSetChanged();
                        setLoadingVisible(false);
                        ToastHelper.makeText(FanFeedReplyActivity.this, R.string.boost_completed,
                                Toast.LENGTH_SHORT)
                                .show();
                        showBoostPopup();
                    }
                });
        // Place the popup above the comment bar, adjusted for navigation and action bars
        View contentView = menuPopup.getContentView();
        // Measuring with 0 specs (UNSPECIFIED) gives the popup's natural height before it is
        // shown.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int[] screenLocation = new int[2];
        (commentLayout).getLocationInWindow(screenLocation);
        // Places the popup bottom at the comment bar's top, then lifts it by half the navigation
        // bar when the bar's top differs from the stored screen height, or by the whole bar
        // otherwise. Half the action bar height is then added back. For example, a bar top of
        // 1700, popup 400, nav 120 and action bar 112 gives 1700 - 400 - 60 + 56 = 1296.
        int popupOffsetY = screenLocation[1] - popupHeight;
        Resources resources = getResources();
        int navHeight = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        if (SysApplication.getInstance().screenHeight != screenLocation[1]) {
            popupOffsetY -= navHeight / 2;
        } else {
            popupOffsetY -= navHeight;
        }
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            popupOffsetY += actionBarSize / 2;
        }
        // Gravity 0 with x 0 places the popup at the window's left edge, at the computed y offset.
        menuPopup.showAtLocation(mainCoverLayout, 0, 0, popupOffsetY);
    }
}
