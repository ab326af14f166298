/*
 * Shows the comment thread of one feed post with a comment input bar, and pages older comments in
 * from the backend when the user pulls to refresh or scrolls near the top. onCreate looks the post
 * up in the application-wide cache and fetches it over the API on a miss; initViews runs only once
 * the post is known, binding views, rebuilding the comment list from the post's top comments and
 * wiring the input, keyboard and scroll listeners. Fetched pages are deduplicated, reversed and
 * prepended both to post.comments and to the adapter, and each author's newest comment is recorded
 * in the superstar cache held by SysApplication. Boost counts are reconciled between the post's
 * own data, that cache and ListChangedEvent and MySuperstarEvent messages from EventBus, which the
 * activity registers for in onResume and leaves in onDestroy. The input popup's content is only
 * inflated once write-storage permission is held.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmetec.events.InstallSource;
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
import java.util.List;

import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.articon.ArticonPopup;
import mobi.quarador.music.standard.articon.KeyboardListener;
import mobi.quarador.music.standard.event.ListChangedEvent;
import mobi.quarador.music.standard.event.MySuperstarEvent;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.adapter.TutorialCommentAdapter;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.CancelableCallback;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.LineUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FComposer;
import mobi.quarador.music.standard.util.listener.LoadMoreScrollListener;
import mobi.quarador.music.standard.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TutorialCommentActivity extends BaseActivity implements PermissionCallbacks {
    /**
     * The post being shown; null until it is found in the cache or fetched, and the lifecycle
     * callbacks below return early while it is null.
     */
    FeedPostBean post;
    @BindView(R.id.header_layout)
    ViewGroup header;

    /**
     * Read from the launching intent's mentionUserId and mentionName extras in initViews; they
     * stay 0 and null when those extras are absent.
     */
    private long mentionUserId;
    private String mentionName;
    /**
     * Set on the first window focus gain so the video layout is hidden only once; onStop clears it
     * so the next start hides it again.
     */
    private boolean focusHandled;
    /**
     * Non-null only between a show and a hide; showLoadingDialog(false) and onDestroy reset it so
     * a later show builds a new dialog.
     */
    private ProgressDialog loadingDialog;

    @BindView(R.id.comment_video_layout)
    AspectRatioFrameLayout videoLayout;
    @BindView(R.id.video_stub)
    View videoStub;
    @BindView(R.id.zoom_switch)
    ImageView zoomSwitch;

    PopupWindow popupWindow;
    public String pendingMessage, pendingText;
    /**
     * Taken from the commentId extra, -1 when absent; initViews turns it into the adapter position
     * to select and scroll to.
     */
    private long commentId;

    /**
     * Resolved lazily by the MySuperstarEvent handler, first from the cache and otherwise by
     * creating a new entry.
     */
    private SuperStarBean mySuperstar;
    @BindView(R.id.tvHeaderStars)
    public TextView tvHeaderStars;

    @BindView(R.id.main_cover_layout)
    RelativeLayout mainCoverLayout;
    @BindView(R.id.root_view)
    RelativeLayout rootViewLayout;
    @BindView(R.id.comment_recyclerview)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.comment_swipelayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.vCommentFooter)
    View vCommentFooter;
    @BindView(R.id.vAutoBoost)
    View vAutoBoost;

    @BindView(R.id.scAutoBoost)
    SwitchCompat scAutoBoost;
    @BindView(R.id.comment_layout)
    ConstraintLayout commentLayout;
    @BindView(R.id.articon_button)
    ImageView articonButton;
    @BindView(R.id.send_button)
    ImageView sendButton;
    @BindView(R.id.boost_button)
    ImageView boostButton;
    @BindView(R.id.comment_my_star_count)
    TextView myStarCountView;
    @BindView(R.id.comment_editText)
    EditText editText;

    /**
     * When true at onResume and the popup exists, onResume inflates the popup content once and
     * clears the flag.
     */
    private boolean pendingPopup;
    /**
     * Also read by the scroll listener to find the first visible row when deciding whether to page
     * in more comments.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    ArticonPopup inputPopup;

    TutorialCommentAdapter adapter;
    private Handler handler;

    /**
     * Showing creates a dialog only when none exists and the activity is not finishing, so
     * repeated calls do not stack dialogs; hiding dismisses it and drops the reference.
     */
    public final void showLoadingDialog(boolean show) {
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

    //默认为 NotSet  0
    private final int permissionStateNone = 0;
    //已经发起写SD卡的权限请求
    private final int permissionStateRequested = 1;
    //拒绝写SD卡的权限请求
    private final int permissionStateDenied = 2;
    /**
     * Starts at the none state so the first denial shows an explanation dialog; later denials go
     * straight to the denied state.
     */
    private int permissionState = permissionStateNone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().noOpReset();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.notzz_comment_list);
        // -1 marks a missing postId extra, which is handled below.
        long postId = getIntent().getLongExtra("postId", -1);
        commentId = getIntent().getLongExtra("commentId", -1);
        post = SysApplication.getInstance().findPostById(postId);
        if (post == null) {
            showLoadingDialog(true);

            if (postId == -1) {
                ToastHelper.makeText(this, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                finish();
            }

            // On a miss the post is fetched asynchronously while the loading dialog stays up.
            MembershipApiManager.getInstance().fetchPost(postId, new ApiCallback2() {
                @Override
                public void onSuccess(Object result) {
                    if (result instanceof FeedGetPostResponse) {
                        FeedPost feedPost = ((FeedGetPostResponse)result).getData();
                        FeedPostBean postBean = new FeedPostBean(feedPost);
                        // The fetched post also becomes the application's currentPost.
                        SysApplication.getInstance().currentPost = postBean;
                        post = postBean;
                        showLoadingDialog(false);
                        // initViews runs here rather than in onCreate, and onResume is called
                        // explicitly because the system's earlier onResume returned early while
                        // post was null.
                        initViews();
                        onResume();
                        return;
                    }
                    // Any other result type goes to onError, which shows the not-found toast and
                    // closes the screen.
                    onError(result);
                }

                @Override
                public void onError(Object error) {
                    showLoadingDialog(false);
                    ToastHelper.makeText(TutorialCommentActivity.this, R.string.post_not_exist, Toast
                                         .LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            initViews();
        }
        SysApplication.getInstance().noOpReset();
    }

    /**
     * Offset for the next fetchComments call; it grows by 20 after each successful page.
     */
    int pageOffset = 0;
    /**
     * Set while a fetch is in flight so overlapping scroll and refresh triggers do not start a
     * second request.
     */
    boolean loadingMore;
    /**
     * Static, so one value is shared by every instance of this activity; when true,
     * loadMoreComments only stops the refresh spinner.
     */
    public static boolean reachedEnd;

    final void initViews() {
        reachedEnd = false;
        handler = new Handler();

        SysApplication.getInstance().noOpReset();

        // Binding must come first, since every view field used below is injected here.
        ButterKnife.bind(this);
        setupHeader(R.string.comment);

        videoLayout.setVisibility(View.VISIBLE);

        // swipe to pull down to refresh recyclerview
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);

        // The auto-boost row stays hidden until the keyboard listener below shows it.
        vAutoBoost.setVisibility(View.GONE);
        scAutoBoost.setChecked(SysApplication.getInstance().isAutoBoostEnabled());
        scAutoBoost.setOnCheckedChangeListener(TutorialCommentCheckedListener.listener);

        editText.setEnabled(false);
        editText.setTypeface(SysApplication.appTypeface, Typeface.NORMAL);
        editText.setHint(R.string.comment_hint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the articon button in place of the send button; any text
                // swaps them.
                if (s.length() == 0) {
                    sendButton.setVisibility(View.GONE);
                    articonButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                    articonButton.setVisibility(View.GONE);
                }

                // Caps the input at three lines: with more than two separators, a lone separator
                // just typed (start to start plus count) is removed, otherwise the text from
                // findLineEndAt's position to the end is cut. For example, pressing Enter at the
                // end of three lines inserts a fourth separator with count 1, and only that
                // character is deleted. Each delete re-enters this watcher, but the separator
                // count is then lower, so it stops.
                if (LineUtils.countLineSeparators(s) > 2) {
                    int end = LineUtils.findLineEndAt(s.toString(), 2);
                    if (end != -1) {
                        int start2 = start + count;
                        if (s.subSequence(start, start2).toString().equals(System.getProperty("line.separator"))) {
                            editText.getText().delete(start, start2);
                        } else {
                            editText.getText().delete(end, s.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // manage mention if available
        Intent intent = getIntent();
        if (intent != null) {
            mentionUserId = intent.getLongExtra("mentionUserId", 0);
            mentionName = intent.getStringExtra("mentionName");
        }

        // Marks the list as fully loaded before the first sync, so scrolling and pull-to-refresh
        // do not fetch until this flag is cleared.
        reachedEnd = true;

        // post.comments is rebuilt from the top comments before the adapter below is created from
        // post.
        syncTopComments();

        adapter = new TutorialCommentAdapter(this, post);
        if (adapter != null) {
            adapter.refreshData();
            // scrollToCommentIndex posts its work to recyclerView, so both scrolls run after
            // initViews returns, by which time the layout manager and adapter set further down are
            // attached.
            scrollToCommentIndex(-1);
            // With no commentId extra the lookup uses -1; the resulting position becomes the
            // selected row, which loadMoreComments shifts when rows are prepended.
            int transmitPosition = adapter.positionOfComment(commentId);
            adapter.selectedPosition = transmitPosition;
            scrollToCommentIndex(transmitPosition);
            NotzzFragment.needsRefresh = true;
        }

        // pull to refresh
        mSwipeRefreshLayout.setOnRefreshListener(this::loadMoreComments);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnLayoutChangeListener(TutorialCommentLayoutListener.listener);
        // The view's own load trigger is off; paging is driven by the scroll listener below and by
        // pull-to-refresh.
        recyclerView.setEnableLoad(false);
        recyclerView.setOnLoadingListener(new TutorialCommentRefreshCallback(this));
        recyclerView.addScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onScrolledUp() {
                // scroll up to load more
                if (!reachedEnd && layoutManager.findFirstVisibleItemPosition() < 10) {
                    loadMoreComments();
                }
            }

            @Override
            public void onScrolledDown() {}
        });

        // The popup is anchored to mainCoverLayout and watches the soft keyboard so the listener
        // below is called on show and hide.
        inputPopup = new ArticonPopup(mainCoverLayout, this);
        inputPopup.watchKeyboard();
        inputPopup.keyboardListener = new KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // The auto-boost row appears only when the config experiment enables it and the
                // user is not an artist account.
                if (ConfigManager.config.experiment.autoBoostEnabled && !SysApplication.getInstance().isArtistAccount()) {
                    vAutoBoost.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onKeyboardHidden() {
                // Hiding the keyboard also closes the input popup, so the popup never stays open
                // without the keyboard.
                vAutoBoost.setVisibility(View.GONE);
                if (inputPopup.isShowing()) {
                    inputPopup.dismiss();
                }
            }
        };

        // Non-artist accounts are limited to 500 characters; artist accounts get no length filter
        // here.
        if (!SysApplication.getInstance().isArtistAccount()) {
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(500)};
            editText.setFilters(inputFilters);
        }
        F2FComposer.getInstance().attachTo(editText, this);
        DebugUtils.expandTouchArea(sendButton, 20, 10, 20, 10, this);
        DebugUtils.expandTouchArea(articonButton, 20, 10, 20, 10, this);
        // The boost button is given a much larger first margin (200 instead of 20) than the send
        // and articon buttons.
        DebugUtils.expandTouchArea(boostButton, 200, 10, 20, 10, this);

        refreshBoostCount();

        SysApplication.getInstance().noOpReset();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cleared so the next window focus gain after a restart hides the video layout again.
        focusHandled = false;

        VideoManager.getInstance().needToRequestAudio = false;
    }

    /**
     * Stores the auto-boost switch state in the application singleton.
     */
    static final void saveAutoBoost(boolean enabled) {
        SysApplication.getInstance().setAutoBoost(enabled);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed on to PermissionHelper with this activity as the
        // PermissionCallbacks receiver.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * With permission held, the popup content is inflated and given a dismiss listener, and the
     * keyboard is raised when the intent's isPopupKeyboard extra is true; without it, permission
     * is requested under code 200, the same code as the annotation.
     */
    @PermissionRequest(requestCode = 200)
    private void checkWriteExternalStorage() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 判断是否有写SD卡的权限
        if (PermissionHelper.hasPermissions(this, permissions)) {
            inputPopup.inflateContent();

            inputPopup.setOnDismissListener(new TutorialCommentDismissListener(this));
            if (getIntent() != null && getIntent().hasExtra("isPopupKeyboard") && getIntent().getExtras().getBoolean("isPopupKeyboard", false)) {
                editText.requestFocus();
                Context context = editText.getContext();
                Object imm = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm instanceof InputMethodManager) {
                    ((InputMethodManager)imm).toggleSoftInput(0, 2);
                }
            }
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
        // The first denial explains the need for storage access: confirming re-runs the permission
        // check through setPermissionState, cancelling marks it denied; any later denial goes
        // straight to denied.
        if (permissionState == permissionStateNone) {
            DialogUtil.showConfirmDialog(this, getString(R.string.permission_storage), this.getString(R.string.ok), new CancelableCallback() {
                @Override
                public void onConfirmed() {
                    setPermissionState(permissionStateRequested);
                }

                @Override
                public void onCancelled() {
                    setPermissionState(permissionStateDenied);
                }
            });
        } else {
            setPermissionState(permissionStateDenied);
        }
    }

    /**
     * The denied state swaps the articon button for the keyboard icon; the none and requested
     * states re-run checkWriteExternalStorage, which may prompt again.
     */
    private void setPermissionState(int permissionState) {
        this.permissionState = permissionState;
        switch (permissionState) {
            case permissionStateDenied:
                articonButton.setImageResource(R.drawable.keyboard_icon);
                break;
            case permissionStateNone:
            case permissionStateRequested:
                checkWriteExternalStorage();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs before an asynchronous post fetch completes, when views are not yet
        // bound, so it does nothing until post is set.
        if (post == null) {
            return;
        }

        tvHeaderStars.setText("10");

        findViewById(R.id.header_layout_middle).setClickable(false);

        Intent intent = getIntent();
        // Defaults to organic, becoming deeplink or activity only on an exact string match; the
        // extra is removed so later resumes do not read it again.
        InstallSource source = InstallSource.organic;
        if (intent != null && intent.hasExtra("source")) {
            String value = intent.getStringExtra("source");
            if (InstallSource.deeplink.toString().equals(value)) {
                source = InstallSource.deeplink;
            } else if (InstallSource.activity.toString().equals(value)) {
                source = InstallSource.activity;
            }
            intent.removeExtra("source");
        }

        if (pendingPopup && inputPopup != null) {
            pendingPopup = false;
            inputPopup.inflateContent();
        }

        header.setVisibility(View.VISIBLE);
        videoStub.setVisibility(View.GONE);
        zoomSwitch.setVisibility(View.GONE);

        // onResume can run more than once, including the explicit call after a post fetch, and
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (adapter != null) {
            adapter.updateTaggingData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Nothing was set up while post is null, so there is no fetch to cancel.
        if (post == null) {
            return;
        }

        F2FComposer.getInstance().cancelFetch();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (post == null) {
            return;
        }

        // Only the first focus gain after a start hides the video layout that initViews made
        // visible.
        if (hasFocus && !focusHandled) {
            focusHandled = true;

            videoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        new StringBuilder("onActivityResult() - requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode);

        // The result is offered to IabSubsManager first, then to IapManager when it exists; each
        // returns true when it consumed the result.
        if (IabSubsManager.handleActivityResult(requestCode, resultCode, data))
            return;
        if (IapManager.instance != null) {
            if (IapManager.instance.handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    static void setStickerIcon(ImageView icon) {
        icon.setImageResource(R.drawable.sticker_icon);
    }

    /**
     * No-op until both the list and adapter exist; the scroll is posted so it runs after pending
     * layout work.
     */
    public final void scrollToCommentIndex(final int index) {
        if (recyclerView != null && adapter != null) {

            recyclerView.post(new TutorialCommentScrollRunnable(this, index));
        }
    }

    /**
     * Rebuilds post.comments from the top comments plus the application's pending comment and
     * caches their authors. For each superstar, the comment whose id equals its lastCommentId is
     * moved out of the list into star.lastComment, e.g. a star with lastCommentId 42 takes comment
     * 42 and that comment leaves the list. The break right after remove ends the inner loop before
     * its iterator is used again, which would otherwise throw a ConcurrentModificationException.
     */
    private void syncTopComments() {
        post.comments.clear();
        post.getTopComments().add(SysApplication.getInstance().pendingFeedComment);
        post.comments.addAll(post.getTopComments());
        updateSuperstarCache(post.getTopComments());
        for (SuperStarBean star : post.getSuperStarList()) {
            for (FeedComment comment : post.comments) {
                if (star.lastCommentId == comment.getCommentId()) {
                    star.lastComment = comment;
                    post.comments.remove(comment);
                    break;
                }
            }
        }
    }

    public final void loadMoreComments() {
        if (loadingMore) {
            return;
        }

        if (reachedEnd) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        final List<FeedComment> comments = post.comments;
        int commentsSize = comments == null ? 0 : comments.size();
        // Stops when the list is empty or already holds at least the post's engagement count, e.g.
        // 15 comments against an engagement count of 15.
        if (commentsSize == 0 || commentsSize >= post.getEngagementCount()) {
            reachedEnd = true;
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        loadingMore = true;
        mSwipeRefreshLayout.setRefreshing(true);
        // load from backend
        MembershipApiManager.getInstance().fetchComments(post.getPostId(), pageOffset, new ApiCallback2() {
            @Override
            public void onSuccess(Object result) {
                // The offset advances by a full page even when some returned comments turn out to
                // be duplicates.
                pageOffset += 20;

                FeedGetCommentsResponse response = (FeedGetCommentsResponse)result;
                List<FeedComment> data = response.getData();
                if (data != null) {
                    // At most 20 comments are used per page; a reply with more than 20 only
                    // signals that more exist, as checked below.
                    List<FeedComment> page = new ArrayList<>();
                    for (int i = 0; i < Math.min(data.size(), 20); i++)
                        page.add(data.get(i));

                    List<FeedComment> newestComments = new ArrayList<>();
                    for (FeedComment comment : page) {
                        // check if already exists (remove duplication)
                        boolean exists = false;
                        for (FeedComment comment2 : post.comments) {
                            // Comments with id 0 are never treated as duplicates, so each one is
                            // kept.
                            if (comment.getCommentId() != 0 && comment.getCommentId().equals(comment2.getCommentId())) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            newestComments.add(comment);
                        }
                    }

                    // The page is reversed before being prepended at index 0, so a page [c3, c2,
                    // c1] lands at the top as c1, c2, c3.
                    Collections.reverse(newestComments);

                    int commentLength = 0;
                    if (newestComments.size() > 0 && adapter != null) {
                        // Every new comment goes into post.comments, but only those that
                        // filterNewComments keeps go into adapter.comments; commentLength counts
                        // the latter, so the insert notification matches the adapter's list.
                        comments.addAll(0, newestComments);
                        List<FeedComment> filteredComments = adapter.filterNewComments(newestComments);
                        commentLength = filteredComments.size();
                        if (commentLength > 0) {
                            adapter.comments.addAll(0, filteredComments);
                        }
                    }

                    if (commentLength > 0 && adapter != null) {
                        // The selected row moves down by the number of rows inserted above it,
                        // e.g. selected 5 with 3 inserted becomes 8; a selection of 0 or below is
                        // left as is.
                        if (adapter.selectedPosition > 0) {
                            adapter.selectedPosition += commentLength;
                        }
                        adapter.notifyItemRangeInserted(0, commentLength);
                    }

                    // For example, 21 returned comments keep paging open, while 12 mark the end
                    // and rebind the top row.
                    if (data.size() > 20) {
                        reachedEnd = false;
                    } else {
                        reachedEnd = true;
                        if (adapter != null) {
                            adapter.notifyItemChanged(0);
                        }
                    }

                    updateSuperstarCache(newestComments);
                    loadingMore = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Object error) {
                // A failed fetch clears the loading state so the next trigger can retry; only
                // ApiException errors are shown in a dialog.
                loadingMore = false;
                mSwipeRefreshLayout.setRefreshing(false);

                if (error instanceof ApiException) {
                    DialogUtil.showApiExceptionDialog(TutorialCommentActivity.this, (ApiException)error);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onDestroy() {
        // The popups and the dialog are dismissed before the window goes away, and the EventBus
        // subscription is dropped so events stop arriving.
        if (inputPopup != null) {
            inputPopup.dismiss();
            inputPopup = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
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

    private void refreshBoostCount() {
        // Falls back to 0 when the post has no entry for the current user.
        int boosted = post.getMe() != null ? post.getMe().getBoosted() : 0;
        updateBoostCount(boosted);
    }

    public final void updateBoostCount(int boost) {
        myStarCountView.setText(FeedUtils.formatStarCount(boost, false));
        // The boost icon switches as soon as the count is above 0.
        boostButton.setImageResource(boost > 0 ? R.drawable.superstar_boost : R.drawable.notzz_unlike);
    }

    /**
     * For each comment with an author, the cache entry keyed by post and user is replaced with a
     * fresh bean built from the author when there is none or the comment's id is at least the
     * cached lastCommentId. For example, cached 40 and comment 45 store a new bean pointing at
     * comment 45, while comment 30 leaves the entry alone.
     */
    private static void updateSuperstarCache(final List<FeedComment> data) {
        for (FeedComment comment : data) {
            FeedStarUser user = comment.getAuthor();
            if (user != null) {
                long postId = comment.getPostId();
                long userId = user.getUserId();
                long commentId = comment.getCommentId();
                SuperStarBean superstar = SysApplication.getInstance().getComment(0, postId, userId);
                if (superstar == null || commentId >= superstar.lastCommentId) {
                    superstar = FeedUtils.toSuperStarBean(user);
                    if (commentId > superstar.lastCommentId) {
                        superstar.lastCommentId = commentId;
                        superstar.lastComment = comment;
                    }
                    SysApplication.getInstance().putComment(0, postId, userId, superstar);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListChangedEvent event) {
        // Only a change for this post by the current user updates the boost count, but every event
        // refreshes the list. post is non-null here because registration happens only in onResume
        // after its null check.
        if (event.postId == post.getPostId() && event.userId == SysApplication.userId) {
            updateBoostCount(event.starCount);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MySuperstarEvent event) {
        new StringBuilder("getMySuperstar(): ").append(mySuperstar);
        long postId = post.getPostId();
        // The cached entry for the current user on this post is used first; a new one is created
        // from the post's boost count and the user's profile and cached.
        if (mySuperstar == null) {
            mySuperstar = SysApplication.getInstance().getComment(0, postId, SysApplication.userId);
            new StringBuilder("getMySuperstar() - cache: ").append(mySuperstar);
        }
        if (mySuperstar == null) {
            mySuperstar = new SuperStarBean();
            mySuperstar.postId = postId;
            mySuperstar.userId = SysApplication.userId;
            mySuperstar.starCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
            mySuperstar = mySuperstar.useMyProfile();
            new StringBuilder("getMySuperstar() - create: ").append(mySuperstar);
            SysApplication.getInstance().putComment(0, postId, SysApplication.userId, mySuperstar);
        } else {
            int currentCount = post.getMe() != null ? post.getMe().getBoosted() : 0;
            int superstarCount = mySuperstar.starCount;
            // The two counts are reconciled to the larger: cached 2 against post 4 raises the
            // cache to 4, while cached 5 against post 3 writes 5 back to the post and the boost
            // display.
            if (superstarCount < currentCount) {
                mySuperstar.starCount = currentCount;
                new StringBuilder("getMySuperstar() - currentCount: ").append(currentCount).append(", superstarCount: ").append(superstarCount);
            }
            else if (superstarCount > currentCount) {
                post.getMe().setBoosted(superstarCount);
                updateBoostCount(superstarCount);
                new StringBuilder("getMySuperstar() - currentCount: ").append(currentCount).append(", superstarCount: ").append(superstarCount);
            }
        }

        // Without a last comment, one is synthesized for the star and, when fewer than 20
        // superstars are listed, the star is added to the post's list.
        if (mySuperstar.lastComment == null && adapter != null) {
            mySuperstar.lastComment = TutorialCommentAdapter.createStarComment(mySuperstar.postId, mySuperstar.userId, mySuperstar.getUserName(), mySuperstar.getUserIcon(), mySuperstar.isSuperFan);
            if (post.getSuperStarList().size() < 20) {
                post.getSuperStarList().add(mySuperstar);
            }
        }
        // The boost count is re-read from the post, which the reconciliation above may have
        // raised, before the adapter is refreshed.
        refreshBoostCount();
        if (adapter != null) {
            adapter.refreshData();
        }
    }
}
