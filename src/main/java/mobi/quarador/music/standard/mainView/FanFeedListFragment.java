/*
 * Shows a paged list of fan posts with pull-to-refresh, load-more paging, delayed per-item
 * notifications while scrolling, and a popup for boosting posts with superstars. Posts are held in
 * a list owned by SysApplication, so they outlive this fragment's views and a new view reuses them
 * instead of fetching again. Pages come from fetchFeedPage three items at a time. A page fetched
 * at initialOffset replaces the list, and any other page is appended. After each successful page,
 * a second call fills in each post's top superstar list. EventBus messages from elsewhere trigger
 * refreshes, redraws, the current user's star counts and the boost flow.
 */
package mobi.quarador.music.standard.mainView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.fanfeed.model.FanFeedSuperstar;
import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;
import io.swagger.client.fanfeed.model.FanFeedSuperstarList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.api.ProfileListener;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.event.AuthStateEvent;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.event.FlagEvent;
import mobi.quarador.music.standard.event.LoginStateEvent;
import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedHolder;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.FanFeedBoostManager;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.account.AccountFlags;
import mobi.quarador.music.standard.util.q.AppBarHelper;
import mobi.quarador.music.standard.util.q.AppBarStateListener;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.listener.Action;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;
import mobi.quarador.music.standard.util.listener.LoadMoreScrollListener;
import mobi.quarador.music.standard.util.listener.UiEvent;
import mobi.quarador.music.standard.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the swipe-refresh listener and, through Action.run, as the load-more callback handed to
 * LoadMoreFooter.
 */
public class FanFeedListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Action {
    private static final String LOG_TAG = "FanFeedListFragment";
    /**
     * Static, so the paused state is shared by every instance and read by the EventBus handlers to
     * decide whether to defer redraws or skip the wait indicator.
     */
    public static boolean isPaused;

    /**
     * Run once after the next successful superstar-bar fetch, then cleared; it is also cleared
     * when a FlagEvent arrives with enabled set.
     */
    public SysApplicationCallback pendingTask;
    FanFeedAdapter feedAdapter;
    PopupWindow boostPopup;
    @BindView(R.id.list_view)
    public VideoRecyclerView recyclerView;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.notzz_list_swipelayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreFooter loadMoreFooter;

    LinearLayoutManager layoutManager;
    FanFeedHolder boostHolder;
    Handler handler = new Handler();
    /**
     * The same list object as SysApplication.fanFeedList, so clearing or appending here changes
     * the app-wide feed that findFeedById and the adapter read.
     */
    List<FanFeedBean> posts = SysApplication.getInstance().fanFeedList;
    private boolean isInitDataLoading;
    private boolean isMoreDataLoading;
    int serverNoDataPosition; // 서버에 3개 이상의 데이터가 없을 때 그 위치를 기억
    /**
     * Offset of the page that counts as a fresh load; it starts at 1 and moves up by 3 when that
     * page comes back empty.
     */
    int initialOffset = 1;
    boolean isViewCreated;
    /**
     * Tracks the app bar state, true when expanded and false when collapsed, and is sent with
     * every LoginStateEvent from handleTouch.
     */
    boolean isKeyboardShown = true;
    Activity activity;

    /**
     * Set when data changed while the fragment could not redraw, meaning it was paused or had no
     * view; onResume consumes it with a single full redraw.
     */
    boolean needsRefresh;
    /**
     * Shared by all loadSuperstars calls in flight, so separate failing requests use up the same
     * budget of three retries.
     */
    int retryCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        isInitDataLoading = false;
        isMoreDataLoading = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_fragment, container, false);

        // Each new view counts as visible; the next onResume therefore does not log the page view,
        // which is logged only when returning from onPause.
        isPaused = false;
        initialOffset = 1;

        ButterKnife.bind(this, view);
        tvNoData.setText(String.format(getString(R.string.FanFeedDefaultPost), getString(R.string.FanFeed)));
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(FanFeedListFragment.this);

        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(activity));
        recyclerView.addOnScrollListener(scrollListener);
        // The adapter is given the shared posts list itself, so changes to posts only need a
        // notify call to show up.
        recyclerView.setAdapter(feedAdapter = new FanFeedAdapter(activity, new Handler(), posts, FanFeedListFragment.this));
        loadMoreFooter = new LoadMoreFooter(activity, recyclerView, FanFeedListFragment.this);

        // Reusing posts that are already loaded skips the network and puts the footer straight
        // into state 3, the same state finishLoading sets.
        if (posts != null && posts.size() != 0) {
            feedAdapter.notifyDataSetChanged();
            loadMoreFooter.setState(3);
        } else {
            // The flag is cleared first because initData3 returns early while it is set, and a
            // flag left over from an earlier view would block the first load.
            isInitDataLoading = false;
            initData3();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The registration check keeps a repeated onViewCreated from registering this fragment
        // twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        isViewCreated = true;
        // Does nothing unless the adapter exists; in practice onCreateView has already created it.
        scrollToTop();

        // A listener is added on every view creation and none is removed in this class, so earlier
        // listeners still write to this fragment's field.
        AppBarHelper.addListener(new AppBarStateListener() {
            @Override
            public void onExpanded() {
                isKeyboardShown = true;
            }
            @Override
            public void onCollapsed() {
                isKeyboardShown = false;
            }
        });

        // FanFeedTouchListener receives this fragment, and handleTouch below is the method it can
        // forward motion events to.
        recyclerView.setOnTouchListener(new FanFeedTouchListener(FanFeedListFragment.this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page view is tracked only when returning from onPause, not on the first resume after
        // the view is created.
        if (isPaused) {
            isPaused = false;
            SysApplication.getInstance().tracker.trackEvent("FanPV");
        }
        // Applies, in one redraw, the changes that EventBus handlers or fetchSuperstarBar
        // postponed while paused or without a view.
        if (needsRefresh) {
            needsRefresh = false;
            if (feedAdapter != null) {
                feedAdapter.notifyDataSetChanged();
            }
        }
        // Runs on every resume, so the scroll listener works out again which items are visible
        // after a pause.
        nudgeRecyclerView();
    }

    @Override
    public void onPause() {
        super.onPause();

        isPaused = true;
        // Video playback is stopped and its channel dropped on every pause; nothing in this class
        // restarts them in onResume.
        VideoManager.getInstance().reset();
        VideoManager.getInstance().unsubscribeChannel();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the registration in onViewCreated, so no @Subscribe handler runs between
        // onDestroyView and the next view.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        isViewCreated = false;
    }

    /**********************************************************************************************/
    /****************************************** LISTENERS *****************************************/
    /**********************************************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthStateEvent event) {
        // Only a logout triggers a redraw; an AuthStateEvent received while logged in changes
        // nothing.
        if (feedAdapter != null && !SysApplication.isLoggedIn)
            feedAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagEvent event) {
        new StringBuilder("onAfterLoginEvent - isOnPause: ").append(isPaused);
        // An enabled flag only discards the pending task; any other FlagEvent refreshes the
        // current user's star counts for every loaded post.
        if (event.enabled) {
            pendingTask = null;
            return;
        }
        fetchSuperstarBar();
    }

    /**********************************************************************************************/
    /******************************************* METHODS ******************************************/
    /**********************************************************************************************/

    private void fetchSuperstarBar() {
        // Without loaded posts there are no keys to ask for, so the request and the wait indicator
        // are both skipped.
        if (posts == null || posts.size() == 0)
            return;

        // Each key is a quoted "postId-userId" pair
        List<String> postKeys = new ArrayList<>();
        // One key per post, all with the same user id; for posts 12 and 15 and user 7, the keys
        // are "12-7" and "15-7", each wrapped in literal double quotes.
        for (FanFeedBean post : posts) {
            postKeys.add("\"" + post.postId + "-" + SysApplication.userId + "\"");
        }
        // The wait indicator is shown only while the fragment is active; onError below hides it
        // whether paused or not.
        if (!isPaused)
            SysApplication.getInstance().sendNotifyEnableWait(true);

        MembershipApiManager groupApi = MembershipApiManager.getInstance();
        groupApi.getFanFeedApi().getSuperstarBar(postKeys, new ApiCallback2() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof FanFeedSuperstarBarResponse) {
                    // Maps postId to the current user's superstar count; posts where the user has
                    // no entry stay out of the map.
                    LongSparseArray<Integer> starCounts = new LongSparseArray<>();
                    for (FanFeedSuperstarList superstarList : (FanFeedSuperstarBarResponse) result) {
                        for (FanFeedSuperstar superstar : superstarList.getSuperstarList()) {
                            // Only the entry whose profile id equals the current user is kept, and
                            // the inner loop stops at the first match for each post.
                            if (superstar.getMemberAppProfileId().longValue() == SysApplication.userId) {
                                starCounts.put(superstarList.getPostId(), superstar.getSuperstar());
                                break;
                            }
                        }
                    }
                    // With a live view, the adapter applies the counts. Otherwise the beans are
                    // updated directly, and the redraw waits for onResume through needsRefresh.
                    if (isViewCreated && feedAdapter != null) {
                        feedAdapter.resetMyStars(starCounts);
                    } else {
                        // Posts missing from the map get 0, so a post the user never boosted shows
                        // no stars of its own.
                        for (FanFeedBean post : posts) {
                            post.selfSuperstarCount = starCounts.get(post.postId, 0);
                        }
                        needsRefresh = true;
                    }
                }
                if (!isPaused)
                    SysApplication.getInstance().sendNotifyEnableWait(false);

                // The pending task runs only after a response has been processed; an error leaves
                // it in place for a later success.
                if (pendingTask != null) {
                    pendingTask.run();
                    pendingTask = null;
                }
            }

            @Override
            public void onError(Object object) {
                // On failure the indicator is hidden without any retry, and pendingTask is left
                // unchanged.
                SysApplication.getInstance().sendNotifyEnableWait(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Video is reset only when the fragment becomes hidden after its view exists; becoming
        // visible does nothing here.
        if (!getUserVisibleHint() && isViewCreated) {
            VideoManager.getInstance().reset();
        }
    }

    final boolean handleTouch(MotionEvent e) {
        // Only the end of a gesture, finger up or cancel, posts the app bar state; presses and
        // moves are ignored.
        switch (e.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                EventBus.getDefault().post(new LoginStateEvent(isKeyboardShown));
                break;
        }
        // Always returns false, so the touch is never consumed and the list still scrolls
        // normally.
        return false;
    }

    public final void nudgeRecyclerView() {
        // Scrolls down by one pixel so that the list's scroll listeners run again without any user
        // input.
        recyclerView.scrollBy(0, 1);
    }

    /**
     * Called by LoadMoreFooter when the list reaches the bottom, and starts loading the page after
     * the last post.
     */
    @Override
    public final void run() {
        boolean isRefreshing = swipeRefreshLayout.isRefreshing();
        new StringBuilder("onBottom - isDataLoading: ").append(isInitDataLoading)
                .append(", isRefreshing: ").append(isRefreshing);
        // A refresh or a load-more already in flight blocks a second request, because
        // finishLoading clears both flags only when the first one ends.
        if (isInitDataLoading || isMoreDataLoading) {
            return;
        }

        // With no posts, reaching the bottom fetches nothing; the first page comes only from
        // initData3.
        int itemCount = posts == null ? 0 : posts.size();
        if (itemCount > 0) {
            FanFeedBean lastItem = posts.get(itemCount - 1);
            int nextPosition = lastItem.nextStartPosition;
            // If the page this would request already came back empty, it is skipped. For example,
            // when the last post points to 7 and 7 returned nothing, 10 is requested and stored on
            // that post.
            if (nextPosition == serverNoDataPosition) {
                new StringBuilder("onBottom - serverNoDataPosition: ").append(serverNoDataPosition);
                nextPosition += 3;
                lastItem.nextStartPosition = nextPosition;
            }
            new StringBuilder("loadMoreData(").append(nextPosition).append(") - isInitDataLoading: ").append(isInitDataLoading)
                    .append(", isMoreDataLoading: ").append(isMoreDataLoading);
            if (isInitDataLoading || isMoreDataLoading)
                return;

            // The flag is set before the call, so further bottom events are ignored until
            // finishLoading clears it.
            isMoreDataLoading = true;
            fetchFeedPage(nextPosition);
        }
    }

    private void initData3() {
        new StringBuilder("initData(").append(initialOffset).append(") - isInitDataLoading: ").append(isInitDataLoading)
                .append(", isMoreDataLoading: ").append(isMoreDataLoading);
        // Guards against a second full reload while one is already running, such as a
        // pull-to-refresh during the initial load.
        if (isInitDataLoading) {
            return;
        }
        isInitDataLoading = true;

        // Shows the spinner for loads started in code, not just ones started by the user's swipe;
        // finishLoading hides it.
        swipeRefreshLayout.setRefreshing(true);
        fetchFeedPage(initialOffset);
    }

    /**
     * Requests up to three posts starting at the given offset. The result either replaces the
     * list, when the offset equals initialOffset, or is appended to it.
     */
    private void fetchFeedPage(final int page) {
        try {
            MembershipApiManager groupApi = MembershipApiManager.getInstance();
            groupApi.getFanFeedApi().getFeed(page, 3, new ProfileListener() {
                @Override
                public void onLoaded(List<FanFeedBean> feedList) {
                    if (feedList != null && feedList.size() > 0) {
                        // A page matching initialOffset counts as a fresh load. The video position
                        // is cleared and the list contents replaced in place, so the adapter and
                        // SysApplication keep the same list object.
                        if (page == initialOffset) {
                            clearVideoPosition();
                            posts.clear();
                            posts.addAll(feedList);
                            if (feedAdapter != null) {
                                feedAdapter.notifyDataSetChanged();
                            }
                            SysApplication.getInstance().setCurrentFeed((FanFeedBean) null);

                        } else {
                            // The old size is read before appending so the adapter is told exactly
                            // which new rows to animate in. For example, 6 posts plus 3 new ones
                            // insert rows 6 to 8.
                            int oldIndex = posts.size();
                            posts.addAll(feedList);
                            if (feedAdapter != null)
                                feedAdapter.notifyItemRangeInserted(oldIndex, feedList.size());
                        }
                        // Only the newly received posts are sent to the superstar request, not the
                        // whole list.
                        loadSuperstars(feedList);
                        serverNoDataPosition = 0;

                    } else {
                        // An empty page records its offset so that run() jumps past it next time.
                        // If it was the fresh-load offset, later fresh loads start 3 higher.
                        serverNoDataPosition = page;
                        if (page == initialOffset)
                            initialOffset += 3;
                    }
                    // Called in every outcome, including empty pages, so the loading flags and the
                    // spinner are always reset.
                    finishLoading();
                }

                @Override
                public void onEmpty() {
                    // The empty callback leaves serverNoDataPosition and initialOffset unchanged;
                    // it only ends the loading state.
                    finishLoading();
                }
            });
        } catch (Exception e) {
            // A synchronous failure while starting the request still clears the loading flags;
            // otherwise further loads would stay blocked.
            Log.e(LOG_TAG, "getData - Exception: " + e);
            finishLoading();
        }
    }

    /**
     * Fetches the top superstar lists for the given posts, capped by SysApplication's max post
     * count, and applies them to the adapter rows or to the beans.
     */
    private void loadSuperstars(final List<FanFeedBean> feedList) {
        final List<Long> postIds = FeedUtils.toPostIds(feedList);
        try {
            MembershipApiManager groupApi = MembershipApiManager.getInstance();
            groupApi.fetchSuperstars(postIds, SysApplication.getInstance().getMaxPostCount(), new ApiCallback2() {
                @Override
                public void onSuccess(Object result) {
                    // Any success resets the shared retry budget, even one that ends up applying
                    // nothing.
                    retryCount = 0;
                    // If the list was emptied while the request was in flight, such as by a
                    // refresh, the response is dropped.
                    if (posts == null || posts.size() <= 0)
                        return;

                    if (result instanceof FanFeedSuperstarBarResponse) {
                        java.util.Map<Long, List<SuperStarBean>> starMap = FeedUtils.toSuperStarMap((FanFeedSuperstarBarResponse) result);
                        if (feedAdapter != null) {
                            // Walks the adapter's items instead of feedList, so a post already in
                            // the list gets its stars wherever it now sits.
                            int size = feedAdapter.feedItems.size();
                            for (int i = 0; i < size; i++) {
                                FanFeedBean post = feedAdapter.feedItems.get(i);
                                List<SuperStarBean> stars = starMap.get(post.postId);
                                if (stars != null) {
                                    post.superStarList = stars;
                                    post.isDownloadTopFans = true;
                                    // A row that is on screen is updated in place through its
                                    // holder; a row off screen is marked changed so it binds the
                                    // stars when shown.
                                    RecyclerView.ViewHolder holder = feedAdapter.recyclerView.findViewHolderForAdapterPosition(i);
                                    if (holder instanceof FanFeedHolder) {
                                        ((FanFeedHolder) holder).showFanBoard(post.superStarList);
                                    } else {
                                        feedAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } else {
                            // Without an adapter, the stars are written into the beans of this
                            // batch, ready for when a view binds them.
                            FeedUtils.fillSuperstars(feedList, starMap);
                        }
                    }
                }

                @Override
                public void onError(Object object) {
                    // Retries up to three times after the first failure, using the same feedList,
                    // so a post batch gets at most four attempts in all.
                    if (retryCount < 3) {
                        retryCount++;
                        loadSuperstars(feedList);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "getData - Exception: " + e);
        }
    }

    /**
     * Ends any load, whether a fresh one or a load-more. The no-data label shows only when the
     * shared list is empty or null.
     */
    final void finishLoading() {
        tvNoData.setVisibility((posts != null && posts.size() != 0) ? View.GONE : View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);

        isInitDataLoading = false;
        isMoreDataLoading = false;
        // State 3 is set after every load, whatever its outcome, and matches the state set when
        // cached posts are shown.
        loadMoreFooter.setState(3);
    }

    @Override
    public final void onRefresh() {
        // A pull-to-refresh always starts again from offset 1, which also undoes any earlier skip
        // past empty first pages.
        initialOffset = 1;
        initData3();
    }

    /**
     * Returns the current user's boost record for a post, taken from SysApplication's cache under
     * type 1, or a new record built from the user's profile and cached.
     */
    private static SuperStarBean buildBoostInfo(long postId, int starCount) {
        SuperStarBean boostInfo = SysApplication.getInstance().getComment(1, postId, SysApplication.userId);
        if (boostInfo == null) {
            boostInfo = new SuperStarBean();
            boostInfo.postId = postId;
            boostInfo.userId = SysApplication.userId;
            boostInfo = boostInfo.useMyProfile();
            SysApplication.getInstance().putComment(1, postId, SysApplication.userId, boostInfo);
        }
        // The star count is written on every call, including cache hits, so the record always
        // matches the count passed in.
        boostInfo.starCount = starCount;
        return boostInfo;
    }

    /**
     * Opens the boost popup for a post, with three boost options: enough stars to become top fan,
     * spending the remaining credits, and a press option whose success reports how many stars were
     * added.
     */
    final void showBoostPopup(final long feedId) {
        final FanFeedBean post = SysApplication.getInstance().findFeedById(feedId);
        if (post == null || activity == null || activity.isFinishing())
            return;

        // A popup already on screen is reused, so calling this again from a result callback
        // refreshes its buttons instead of stacking a second window.
        if (boostPopup == null || !boostPopup.isShowing())
            boostPopup = FeedUtils.createBoostPopup(activity);

        final int mySuperstars = post.selfSuperstarCount;
        // The number of stars the current user needs to become the post's top superstar, given
        // their own count; 0 or less means no listener for that option.
        int boostLimit = FeedUtils.getStarsToFirst(FeedUtils.getTopSuperstar(post),
                SysApplication.userId, mySuperstars);
        // The user's boost credits; with none left, the spend-remaining option gets no listener.
        final int remainderCount = FeedUtils.getBoostCredits();

        FanFeedBoostManager.getInstance().bindPopupBoostButtons(activity, buildBoostInfo(post.postId, mySuperstars), boostPopup, boostLimit,
                (boostLimit <= 0) ? null : new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> result) {
                        switch (event) {
                            // Falls through on purpose, so a tap is tracked and then also shows
                            // the wait indicator, like the start of an API call.
                            case onClick:
                                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostBoostMenuItemTap", result);
                            case onCallApiStart:
                                SysApplication.getInstance().sendNotifyEnableWait(true);
                                break;

                            // Reopens the popup when the failure carries isNoCredit, then falls
                            // through to hide the wait indicator like the other closing events.
                            case onFail:
                                if (result != null && result.containsKey("isNoCredit"))
                                    showBoostPopup(feedId);
                            case onCancel:
                            case onShowNoCreditDialog:
                            case onShowConfirmDialog:
                                SysApplication.getInstance().sendNotifyEnableWait(false);
                                break;
                        }
                    }

                    @Override
                    public void onStateChanged(int newState) {
                        refreshBoostedFeed(feedId, false);
                        ToastHelper.makeText(activity, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
                    }
                },
                remainderCount,
                (remainderCount <= 0) ? null : new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> result) {
                        switch (event) {
                            case onClick:
                                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostBoostMenuItemTap", result);
                            case onCallApiStart:
                                SysApplication.getInstance().sendNotifyEnableWait(true);
                                break;

                            case onFail:
                                if (result != null && result.containsKey("isNoCredit"))
                                    showBoostPopup(feedId);
                            case onCancel:
                            case onShowNoCreditDialog:
                            case onShowConfirmDialog:
                                SysApplication.getInstance().sendNotifyEnableWait(false);
                                break;
                        }
                    }

                    @Override
                    public void onStateChanged(int newState) {
                        refreshBoostedFeed(feedId, false);
                        ToastHelper.makeText(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                    }
                },
                new EventListener() {
                    // The press option, unlike the other two, also tracks the release of a long
                    // press.
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> result) {
                        switch (event) {
                            case onClick:
                                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostBoostMenuItemTap", result);
                            case onCallApiStart:
                                SysApplication.getInstance().sendNotifyEnableWait(true);
                                break;

                            case onReleaseLongPress:
                                SysApplication.getInstance().tracker.trackEventWithProperties("FanPostBoostMenuItemPress", result);
                                break;

                            case onFail:
                                if (result != null && result.containsKey("isNoCredit"))
                                    showBoostPopup(feedId);
                            case onCancel:
                            case onShowNoCreditDialog:
                            case onShowConfirmDialog:
                                SysApplication.getInstance().sendNotifyEnableWait(false);
                                break;
                        }
                    }

                    @Override
                    public void onStateChanged(int newState) {
                        refreshBoostedFeed(feedId, false);
                        // newState carries the number of stars added: 1 shows its own message, and
                        // any other number is formatted into the plural message.
                        if (newState == 1) {
                            ToastHelper.makeText(activity, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
                        } else {
                            String msg = String.format(getString(R.string.boost_completed_add_N), newState, getString(R.string.CurrencySuperstar));
                            ToastHelper.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // The popup is anchored at the bottom of the window, using its own content view as the
        // parent view.
        boostPopup.showAtLocation(boostPopup.getContentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Redraws a post after a boost, then either shows the first-superstar explanation or reopens
     * the popup, and always hides the wait indicator at the end.
     */
    private void refreshBoostedFeed(long feedId, boolean firstLikeNotzz) {
        FanFeedBean feed = SysApplication.getInstance().findFeedById(feedId);
        if (feed != null && feedAdapter != null) {
            // The holder sent with the last popupBoostWindow event is updated directly; without
            // one, the post's row is located by list position and redrawn.
            if (boostHolder != null) {
                boostHolder.tvStarCount.setText(String.valueOf(feed.superstarCount));
                boostHolder.showFanBoard(feed.superStarList);
                boostHolder.setMyStar(feed.selfSuperstarCount);
            } else {
                int position = feedAdapter.feedItems.indexOf(feed);
                if (position >= 0)
                    feedAdapter.notifyItemChanged(position);
            }
        }
        // On the user's first boost, the flag is marked done and the explanation is shown;
        // otherwise the popup opens again so the user can add more.
        if (firstLikeNotzz) {
            SysApplication.getInstance().setFirstLikeNotzzDone();
            FeedUtils.showSuperstarExplain(activity, new FanFeedClickListener(FanFeedListFragment.this, feedId));
        } else {
            showBoostPopup(feedId);
        }
        SysApplication.getInstance().sendNotifyEnableWait(false);
    }

    private void scrollToTop() {
        if (feedAdapter != null) {
            // Posted to the list so the task runs after the current layout pass, not right away.
            recyclerView.post(new FanFeedScrollTask(FanFeedListFragment.this));
        }
    }

    /**********************************************************************************************/
    /******************************************* SUBCLASS *****************************************/
    /**********************************************************************************************/

    RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener() {
        @SuppressLint("ApplySharedPref")
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public final void onItemsVisible(int firstVisiblePosition, int lastVisiblePosition,
                                         int completeVisiblePosition, int lastCompletePosition) {
            // Fully visible rows take priority: each one from the first fully visible to the last
            // is scheduled.
            if (completeVisiblePosition >= 0) {
                for (int i = completeVisiblePosition; i <= lastCompletePosition; i++) {
                    scheduleNotify(i);
                }
            } else if (firstVisiblePosition == lastVisiblePosition) {
                scheduleNotify(firstVisiblePosition);
            } else {
                // With no fully visible row and two or more partly shown, the row used depends on
                // where the last one's top lies compared with half the screen height.
                int height = SysApplication.getInstance().screenHeight / 2;
                int[] location = new int[2];
                View view = layoutManager.findViewByPosition(lastVisiblePosition);
                view.getLocationInWindow(location);
                if (location[1] > height) { // view 상단부가 화면의 절반 이상의 위치에 있다면 index 인식
                    scheduleNotify(firstVisiblePosition);
                } else {
                    scheduleNotify(lastVisiblePosition);
                }
            }
        }

        private void scheduleNotify(int itemPosition) {
            // Each notification runs 1500 ms later through FanFeedNotifyTask; earlier scheduled
            // tasks are not cancelled, so scrolling can queue several.
            handler.postDelayed(new FanFeedNotifyTask(FanFeedListFragment.this, itemPosition), 1500L);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FanFeedEvent e) {
        // Events come in on the main thread, so list and view changes here run on the UI thread.
        switch (e.action) {
            case createPostSuccess:
            case refresh:
                onRefresh();
                break;

            case scrollToTop:
                scrollToTop();
                break;

            // While visible nothing happens; when paused the redraw is deferred to onResume
            // through needsRefresh.
            case boostSuccess:
            case notifyDataSetChanged:
                if (isPaused) {
                    needsRefresh = true;
                }
                break;

            // The event's timestamp field carries the post id for this action.
            case popupBoostWindow:
                final long feedId = e.timestamp;
                final FanFeedBean feed = SysApplication.getInstance().findFeedById(feedId);
                if (feed == null)
                    break;

                // The holder is kept so refreshBoostedFeed can update that row directly after the
                // boost.
                boostHolder = e.feedHolder;
                // A user with no stars on this post gives one star straight away without the
                // popup; a user who has already boosted gets the full popup.
                if (feed.selfSuperstarCount == 0) {
                    FanFeedBoostManager.getInstance().callBoostApi(buildBoostInfo(feedId, 0), 1, new EventListener() {
                        @Override
                        public void onEvent(UiEvent event, HashMap<String, Object> result) {
                            switch (event) {
                                case onCallApiStart:
                                    SysApplication.getInstance().sendNotifyEnableWait(true);
                                    break;

                                case onFail:
                                    if (result != null && result.containsKey("isNoCredit") && boostPopup != null)
                                        showBoostPopup(feedId);
                                case onCancel:
                                    SysApplication.getInstance().sendNotifyEnableWait(false);
                                    break;
                            }
                        }

                        @Override
                        public void onStateChanged(int newState) {
                            // Passing the app's first-time flag makes the first boost show the
                            // explanation; later boosts reopen the popup.
                            refreshBoostedFeed(feedId, SysApplication.getInstance().isFirstLikeNotzz());
                        }
                    });
                } else {
                    showBoostPopup(feedId);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountFlags e) {
        // Only flagThree triggers a full redraw; other AccountFlags events are ignored here.
        if (e.flagThree) {
            if (feedAdapter != null)
                feedAdapter.notifyDataSetChanged();
        }
    }

    /**********************************************************************************************/
    /*************************************** STATIC METHODS ***************************************/
    /**********************************************************************************************/

    static void clearVideoPosition() {
        // Sets the video manager's feed id to -1 before a fresh load replaces the list, so it no
        // longer holds the id of a post from the old list.
        if (VideoManager.getInstance() != null)
            VideoManager.getInstance().feedId = -1;
    }
}
