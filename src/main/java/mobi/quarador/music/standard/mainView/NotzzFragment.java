/*
 * Shows a paged feed of posts, with ad items mixed in, in a swipe-to-refresh list backed by the
 * post cache held on SysApplication. loadData either reuses that cache or posts loadFeed, which
 * fetches the first three posts, replaces the cache and adapter items and sets pageOffset. The
 * footer's load-more callback run calls loadHistory, which fetches the next three from pageOffset,
 * drops posts already cached and appends the rest. The flags isInitLoading, isHistoryLoading and
 * isFinalDownload keep these loads from overlapping. EventBus handlers, registered in onCreate and
 * removed in onDestroy, react to login, account and action events, and onResume decides between
 * notifying, reloading or swapping in fresh ads.
 */
package mobi.quarador.music.standard.mainView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmetec.events.EventParams;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedPost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.event.ActionEvent;
import mobi.quarador.music.standard.event.FlagEvent;
import mobi.quarador.music.standard.mainView.adapter.NotzzListAdapter;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.playback.EventQueue;
import mobi.quarador.music.standard.playback.EventType;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.MenuItemType;
import mobi.quarador.music.standard.util.account.AccountFlags;
import mobi.quarador.music.standard.util.ad.NativeAdManager;
import mobi.quarador.music.standard.util.ad.PlacementManager;
import mobi.quarador.music.standard.util.amplitude.events.MainNotzzEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;
import mobi.quarador.music.standard.util.ads.FbFeedAdItem;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.listener.Action;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;
import mobi.quarador.music.standard.util.listener.LoadMoreScrollListener;
import mobi.quarador.music.standard.video.VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Notzz的 Fragment
 */
public class NotzzFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Action {
    /**
     * Static, so it is shared by every instance; onResume clears it only after it has notified an
     * existing adapter, so with no adapter the request waits for a later resume.
     */
    public static boolean needsRefresh;
    /**
     * Set in onPause so the next onResume records one feed page view and clears it; onCreateView
     * also resets it.
     */
    public static boolean isOnPause;
    /**
     * Set when the list enters the settling scroll state and cleared in onPause.
     */
    static boolean isScrollIdle;
    /**
     * Passed as the "name" argument by newInstance.
     */
    private static final String fragmentName = MenuItemType.Notzz.label;
    FragmentActivity activity;
    /**
     * An action run once after the next successful first-page load and then cleared; an enabled
     * FlagEvent discards it without running it.
     */
    public SysApplicationCallback loginState;
    /**
     * Also used by the scroll listener to find the view at a given adapter position.
     */
    public LinearLayoutManager layoutManager;
    /** 是否為最後一筆資料 */
    boolean isFinalDownload;
    /** 是否正在拉下來更新 */
    boolean isInitLoading;
    /** 是否正在往下一筆的資料 */
    boolean isHistoryLoading;
    /** 是否強制進行重新讀取 */
    public static boolean forceReload;
    /**
     * Created in onCreate, so it posts to the main thread; it carries the posted loadFeed calls
     * and the delayed notify tasks.
     */
    Handler handler;

    /**
     * Offset for the next history page: reset to 0 when loadFeed starts, set to 3 after a first
     * page reaches the adapter, and raised by 3 on each history success (3, then 6, then 9, …).
     */
    int pageOffset = 0;
    LoadMoreFooter loadMoreFooter;

    /**
     * True only between onViewCreated and onDestroyView, so setUserVisibleHint touches video
     * playback only while a view exists.
     */
    private boolean viewCreated;

    /**
     * These three fields are filled by ButterKnife.bind in onCreateView and are null before it.
     */
    @BindView(R.id.list_view)
    VideoRecyclerView notzzListView;
    @BindView(R.id.progressBar)
    ProgressBar notzzProgressBar;
    @BindView(R.id.notzz_list_swipelayout)
    SwipeRefreshLayout notzzSwipeRefreshLayout;
    /**
     * Built in onCreateView with the shared cache; its feedPosts list holds posts and feedItems
     * holds posts plus ad entries.
     */
    NotzzListAdapter adapter;



    /**
     * Argument "position" 0 is what trackFeedPageView compares with the activity's current tab.
     */
    public static synchronized NotzzFragment newInstance() {
        NotzzFragment fragment = new NotzzFragment();
        Bundle args = new Bundle();
        args.putInt("position", 0);
        args.putString("tabName",SysApplication.getInstance().getString(R.string.Home));
        args.putString("tabNormal","notzz_tab_notzz_0");
        args.putString("tabFocus","notzz_tab_notzz_1");
        args.putString("name", fragmentName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().checkState();
        activity = getActivity();
        // Analytics are sent on every create, before the view exists.
        MainNotzzEvent.getInstance().send();
        trackFeedPageView();

        handler = new Handler();
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        SysApplication.getInstance().checkState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SysApplication.getInstance().checkState();

        View rootView = inflater.inflate(R.layout.feed_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // Hidden again by hideLoading once a load finishes or the cache is reused.
        notzzProgressBar.setVisibility(View.VISIBLE);

        isOnPause = false;
        // The footer is created before loadData because both the cache branch and the load
        // callbacks call loadMoreFooter.setState.
        layoutManager = new LinearLayoutManager(activity);
        notzzListView.setLayoutManager(layoutManager);
        notzzListView.addOnScrollListener(scrollListener);
        adapter = new NotzzListAdapter(activity, handler, SysApplication.getInstance().postCache, this);
        notzzListView.setAdapter(adapter);
        notzzSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        notzzSwipeRefreshLayout.setOnRefreshListener(this);

        loadMoreFooter = new LoadMoreFooter(activity, notzzListView, this);

        // false reuses a non-empty cache, so returning to the tab does not refetch.
        loadData(false);
        SysApplication.getInstance().checkState();

        return rootView;
    }

    /**
     * 設定下拉更新的動作
     */
    @Override
    public final void onRefresh() {

        // Bumps the refresh counters, then loadData(true) forces a first-page fetch even when the
        // cache has posts.
        AmplitudeUtil.incrementCounter("fhrTimes");
        AdFrequency.getInstance().checkDate2();
        PlacementManager.refreshCount++;
        loadData(true);
    }

    /**
     * 設定上拉載入更多時的動作
     */
    @Override
    public final void run() {
        new StringBuilder("onLoadMore - isInitLoading: ").append(isInitLoading).append(", isHistoryLoading: ").append(isHistoryLoading).append(", isFinalDownload: ").append(isFinalDownload);
        // Skipped while a first-page or history load is in flight or once the last-page flag is
        // set; with an empty cache there is nothing to page after.
        if (isInitLoading) return;
        if (isHistoryLoading) return;
        if (isFinalDownload) return;
        if (SysApplication.getInstance().postCache.size() > 0) loadHistory();
    }

    private void trackFeedPageView() {
        Bundle bundle = getArguments();
        // The page view counts only when the host is MainActivity and its current tab equals this
        // fragment's "position" argument.
        if (bundle != null && activity instanceof MainActivity) {
            if (((MainActivity) activity).getCurrentPosition() == bundle.getInt("position")) {
                SysApplication.getInstance().tracker.trackEventWithProperties(
                        "FeedPV",
                        new EventParams().setHint(SysApplication.getInstance().isTapHereShown()));
            }
        }
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onResume() {
        super.onResume();
        SysApplication.getInstance().checkState();

        if (isOnPause) {
            isOnPause = false;
            trackFeedPageView();
        }

        // needsNotify drops to false only when needsRefresh is false and no comment was removed;
        // reloaded records whether a full notify happened.
        boolean reloaded = false;
        boolean needsNotify = true;

        if (! needsRefresh) {
            boolean headDataChanged = false;

            // Removes top comments with id <= 0 until three with positive ids have been kept; for
            // ids [-1, 5, 0, 7, 9, 2] it removes -1 and 0, keeps 5, 7 and 9, and stops before 2.
            if (SysApplication.getInstance().currentPost != null) {
                // 前三筆之內移除 commentId <= 0 的留言
                Iterator iterator = SysApplication.getInstance().currentPost.getTopComments().iterator();
                int counter = 0;

                while (iterator.hasNext() && counter < 3){
                    FeedComment entity = (FeedComment) iterator.next();
                    if (entity.getCommentId() <= 0) {
                        iterator.remove();
                        headDataChanged = true;
                    } else {
                        counter ++;
                    }
                }
            }

            if (headDataChanged == false) {
                needsNotify = false;
            }
        }

        if (needsNotify) {
            if (adapter != null) {
                // The flag is cleared only here, so with a null adapter it stays set.
                needsRefresh = false;
                adapter.notifyDataSetChanged();
                reloaded = true;
            }
        }

        // Without a full notify: a forced reload wins; otherwise, on a new day or late with
        // browseTimes entry 1 at 0, fresh ads go into the ad slots; an entry of 1 is reset to 0.
        if (! reloaded) {
            if (forceReload) {
                loadData(true);
            } else if ((AdFrequency.isNewDay || AdFrequency.isLate) && AdFrequency.getInstance().browseTimes.get(1) == 0) {
                if (adapter != null) {
                    NotzzListAdapter feedAdapter = adapter;
                    SysApplication.getInstance().checkState();
                    int size = feedAdapter.feedItems.size();
                    for (int i = 0; i < size; i++) {
                        Object feedItem = feedAdapter.feedItems.get(i);
                        if (feedItem instanceof FbFeedAdItem) {
                            // Each ad slot takes its own new "feed" ad and is rebound alone; a
                            // slot keeps its old ad when none is available.
                            NativeAd nativeAd = NativeAdManager.getInstance().getNativeAd("feed");
                            if (nativeAd != null) {
                                ((FbFeedAdItem) feedItem).nativeAd = nativeAd;
                                feedAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            } else if (AdFrequency.getInstance().browseTimes.get(1) == 1) {
                AdFrequency.getInstance().browseTimes.put(1, 0);
            }
        }

        // Runs on every resume, whichever branch above was taken.
        nudgeListView();
        updateTapHereViews();

        SysApplication.getInstance().checkState();
    }

    /**
     * 重設播放中的影片，並輕推列表以重新檢查可見的項目
     */
    final void nudgeListView() {

        // The video id is set to -1, then a one-pixel scroll fires the list's scroll callbacks
        // again so visible items are handled anew without a visible jump.
        if (VideoManager.getInstance() != null) {
            VideoManager.getInstance().feedId = (long)-1;
        }

        if (notzzListView != null) {
            notzzListView.scrollBy(0, 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the next onResume record a page view; playback is stopped and the channel dropped
        // while the fragment is paused.
        isOnPause = true;

        if (isScrollIdle) {
            isScrollIdle = false;
        }
        VideoManager.getInstance().reset();
        VideoManager.getInstance().unsubscribeChannel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    /**
     * Empties the shared cache in place; the next loadData(false) then finds it empty and fetches
     * the first page.
     */
    public static void clearFeedPosts() {
        SysApplication.getInstance().postCache.clear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        new StringBuilder("setUserVisibleHint - isVisibleToUser: ").append(isVisibleToUser).append(", viewCreated: ").append(viewCreated);

        // Only a hide with a live view resets video; hints before onViewCreated or after
        // onDestroyView do nothing.
        if (!getUserVisibleHint() && viewCreated) {
            // the fragment just hidden
            VideoManager.getInstance().reset();
        }
    }

    public final void scrollToFirstItem() {
        try {
            if (adapter == null || notzzListView == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = notzzListView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // Nothing to do when item 0 is already fully visible.
                if (((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                    return;
                }
            }
            // Posting defers the scroll until the list has handled pending layout; any exception
            // here is only logged.
            notzzListView.post(new NotzzScrollTask(this));
        } catch (Exception e) {
            Log.e("NotzzFragment", "scrollMyListViewToPosition err: " + e);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the load guards so a load flag cannot stay set on this instance.
        isInitLoading = false;
        isHistoryLoading = false;
        super.onDestroy();

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.clearMemoryCache();

        if (adapter != null) {

            // Dismisses the adapter's popup and the purchase progress dialog so neither outlives
            // the fragment.
            if (adapter.popupWindow != null) {
                adapter.popupWindow.dismiss();
            }

            if (IapManager.instance != null) {
                if (IapManager.instance.progressDialog != null) {
                    IapManager.instance.progressDialog.dismiss();
                }
            }
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagEvent event) {
        new StringBuilder("onAfterLoginEvent - isOnPause: ").append(isOnPause);

        // An enabled flag only drops the queued login action; otherwise loadFeed is called
        // directly, skipping loadData's network check, and runs loginState after it succeeds.
        if (event.enabled) {
            loginState = null;
            return;
        }

        loadFeed();
    }

    private void loadData(boolean isRefresh) {
        SysApplication.getInstance().checkState();

        // Offline: a toast only; flags, indicators and footer are left as they are.
        if (!SysApplication.getInstance().isNetworkAvailable()) {

            ToastHelper.makeText(getActivity(), R.string.err_no_internet, Toast.LENGTH_LONG).show();
            return;

        }
        else if (isRefresh || SysApplication.getInstance().postCache == null || SysApplication.getInstance().postCache.size() == 0) {

            // Any scheduled fetch clears forceReload; posting runs loadFeed after the current
            // main-thread work.
            forceReload = false;
            handler.post(this::loadFeed);
        }
        else {
            // Cache reused: indicators are hidden and the footer goes to state 3, as after a load.
            hideLoading();

            loadMoreFooter.setState(3);
        }

        SysApplication.getInstance().checkState();
    }

    final void loadFeed() {
        SysApplication.getInstance().checkState();
        // A second call while a first-page load runs is ignored.
        if (isInitLoading) return;

        isInitLoading = true;
        pageOffset = 0;

        // During a pull-to-refresh the swipe spinner is already shown, so the progress bar stays
        // hidden.
        if (! notzzSwipeRefreshLayout.isRefreshing()) {
            notzzProgressBar.setVisibility(View.VISIBLE);
        }

        SysApplication.getInstance().checkState();
        // Requests offset 0, three posts.
        MembershipApiManager.getInstance().getFeedPosts(0, 3, new ApiCallback2() {
            @Override
            public void onSuccess(Object o) {
                SysApplication.getInstance().checkState();
                // A result of another type leaves the list as it was but still finishes the load.
                if (o instanceof FeedGetPostsResponse) {
                    FeedGetPostsResponse feedGetPostsResponse = ((FeedGetPostsResponse) o);
                    List<FeedPost> feedPosts = feedGetPostsResponse.getData();
                    List<FeedPostBean> feeds = new ArrayList<>();
                    if (feedPosts != null) {
                        for (FeedPost item : feedPosts) {
                            FeedPostBean post = new FeedPostBean(item);
                            feeds.add(post);
                        }
                    }
                    // currentPost is cleared because the cache it came from is replaced.
                    SysApplication.getInstance().currentPost = null;
                    SysApplication application = SysApplication.getInstance();
                    if (application.postCache != null) {
                        application.postCache.clear();
                    }
                    // From here postCache and the adapter's feedPosts are the same list object.
                    application.postCache = feeds;

                    if (adapter != null) {
                        NotzzListAdapter feedAdapter = adapter;
                        feedAdapter.feedPosts.clear();
                        feedAdapter.feedPosts = feeds;
                        // Ads are inserted starting from post index 0 to build the whole item
                        // list.
                        feedAdapter.setItems(NotzzListAdapter.insertAds(feeds, 0));
                        // Set to 3 whatever the page size; with no adapter it stays 0.
                        pageOffset = 3;
                    }
                    ServerContentManager.peekInstance().checkAndDownloadPlaylist();
                }

                // Runs before loginState so the queued action sees the reloaded list.
                handleLoadFinished();

                // The action a holder queued before login runs once, after the reload that follows
                // the login, and is then cleared.
                if (loginState != null) {
                    loginState.run();
                    loginState = null;
                }
            }

            @Override
            public void onError(Object o) {
                SysApplication.getInstance().checkState();
                new StringBuilder("onError, o = ").append(o);
                handleLoadFinished();
                if (o instanceof ApiException) {
                    // Only ApiException errors show a dialog; other errors just end the load.
                    DialogUtil.showApiExceptionDialog(activity, (ApiException) o);
                }
            }

            // Shared end of both outcomes: nudges playback, hides indicators, reopens both guards
            // and resets the footer.
            private void handleLoadFinished() {
                nudgeListView();

                hideLoading();

                isInitLoading = false;
                isFinalDownload = false;

                loadMoreFooter.setState(3);
            }
        });
    }

    /**
     * 隱藏讀取中的提示
     */
    final void hideLoading() {
        // Stops the swipe spinner in every case.
        notzzSwipeRefreshLayout.setRefreshing(false);
        if (notzzProgressBar.getVisibility() == View.VISIBLE) {
            notzzProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 载入历史资料
     */
    final void loadHistory() {
        SysApplication.getInstance().checkState();

        // Repeats run's guards because loadHistory also calls itself.
        if (isInitLoading) return;
        if (isHistoryLoading) return;
        if (isFinalDownload) return;

        isHistoryLoading = true;
        SysApplication.getInstance().checkState();

        // Next three posts starting at pageOffset.
        MembershipApiManager.getInstance().getFeedPosts(pageOffset, 3, new ApiCallback2() {
            @Override
            public void onSuccess(Object o) {
                SysApplication.getInstance().checkState();
                // Advanced before parsing, so a page made only of known posts is skipped by the
                // next call.
                pageOffset += 3;
                FeedGetPostsResponse animeFeedPostResp = (FeedGetPostsResponse) o;
                List<FeedPost> feedPosts = animeFeedPostResp.getData();

                List<FeedPostBean> loadingFeed = new ArrayList<>();
                List<FeedPostBean> feedsFromCache = SysApplication.getInstance().postCache;

                int feedCount = 0;
                if (feedPosts != null) {
                    feedCount = feedPosts.size();
                    for (FeedPost item : feedPosts) {
                        // 略過已在快取中的貼文
                        boolean shouldAdd = true;
                        // Posts already cached are skipped; since the adapter's feedPosts and
                        // postCache share a list after loadFeed, posts added below also join this
                        // check.
                        for (FeedPostBean post : feedsFromCache) {
                            if (item.getPostId().equals(post.getPostId())) {
                                shouldAdd = false;
                                break;
                            }
                        }
                        if (shouldAdd) {
                            loadingFeed.add(new FeedPostBean(item));
                        }
                    }
                }

                // New posts are appended; a non-empty page of known posts makes it fetch the next
                // page at once (offset 3 returning three cached posts moves to 6 and retries),
                // returning before the finish step; an empty page just finishes.
                if (loadingFeed.size() > 0) {
                    new StringBuilder("loadingFeedHistory: ").append(o);
                    if (adapter != null) {
                        NotzzListAdapter feedAdapter = adapter;
                        // Old item count marks where the inserted range starts.
                        int itemCount = feedAdapter.getItemCount();
                        int beforeSize = feedAdapter.feedPosts.size();
                        feedAdapter.feedPosts.addAll(loadingFeed);
                        new StringBuilder("addItems - beforeSize: ").append(beforeSize).append(", AddItem.size: ").append(loadingFeed.size())
                                .append(", finalSize:").append(feedAdapter.feedPosts.size())
                                .append(", SysApplication.getInstance().getFeedPosts().size():")
                                .append(SysApplication.getInstance().postCache.size());
                        // Given beforeSize, insertAds builds entries, ads included, for the new
                        // posts only, which go after the existing items.
                        List<Object> newItems = NotzzListAdapter.insertAds(feedAdapter.feedPosts, beforeSize);
                        feedAdapter.feedItems.addAll(newItems);
                        feedAdapter.notifyItemRangeInserted(itemCount, newItems.size());
                    }

                    isFinalDownload = false;
                } else if (feedCount > 0) {
                    // The guard must be cleared first, or the recursive call would return at once.
                    isHistoryLoading = false;
                    loadHistory();
                    return;
                }

                handleHistoryFinished();
            }

            @Override
            public void onError(Object o) {
                SysApplication.getInstance().checkState();
                new StringBuilder("onError, o = ").append(o);
                handleHistoryFinished();
                if (o instanceof ApiException) {
                    DialogUtil.showApiExceptionDialog(activity, (ApiException) o);
                }
            }

            private void handleHistoryFinished() {
                isHistoryLoading = false;
                // Reopens paging for both outcomes.
                loadMoreFooter.setState(3);
            }
        });

    }

    RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener() {
        @Override
        @SuppressLint("ApplySharedPref")
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Settling marks the idle flag, stops banner auto-refresh and counts a feed scroll.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                isScrollIdle = true;
                SysApplication.getInstance().setBannerAdAutoRefresh(false);
                AmplitudeUtil.incrementCounter("fhsTimes");
                EventQueue.instance.logEvent(EventType.TYPE_FEED_UP_DOWN);
            }
        }

        @Override
        public final void onItemsVisible(int index, int total, int firstVisible, int lastVisible) {
            // With known visible positions each one gets a delayed task; otherwise index equal to
            // total schedules index.
            if (firstVisible >= 0) {
                for (int i = firstVisible; i <= lastVisible; i++) {
                    scheduleLoad(i);
                }
            } else  if (index == total) {
                scheduleLoad(index);
            } else {
                // Else the view at position total decides: with a 1920-pixel screen, half is 960,
                // a top at y=1200 schedules index and a top at 500 schedules total.
                int half = SysApplication.getInstance().screenHeight / 2;
                int[] location = new int[2];
                View view = layoutManager.findViewByPosition(total);
                view.getLocationInWindow(location);
                if (location[1] > half) {
                    scheduleLoad(index);
                } else {
                    scheduleLoad(total);
                }
            }
        }

        private void scheduleLoad(int position) {
            // Each task runs 1.5 seconds later on the main handler and holds this fragment.
            handler.postDelayed(new NotzzNotifyTask(NotzzFragment.this, position), 1500L);
        }
    };

    /**
     * Bound post holders get the "tap here" label shown with a bounce or hidden; posts without a
     * bound holder, including off-screen ones, are rebound through notifyItemChanged.
     */
    public final void updateTapHereViews() {
        if (adapter == null) return;
        boolean tapHereShown = SysApplication.getInstance().isTapHereShown();
        int size = adapter.feedItems.size();
        for (int i = 0; i < size; i++) {
            Object feedItem = adapter.feedItems.get(i);
            if (feedItem instanceof FeedPostBean) {
                RecyclerView.ViewHolder viewHolder = adapter.recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof NotzzListViewHolder) {
                    NotzzListViewHolder feedViewHolder = (NotzzListViewHolder) viewHolder;
                    if (tapHereShown) {
                        feedViewHolder.tvTapHere.setVisibility(View.VISIBLE);
                        adapter.bounceView(feedViewHolder.tvTapHere);
                    } else {
                        feedViewHolder.tvTapHere.setVisibility(View.GONE);
                    }
                } else {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountFlags events) {
        // Only flagThree triggers a full redraw.
        if (!events.flagThree) {
            return;
        }

        if (adapter == null) {
            return;
        }

        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionEvent event) {
        switch (event.action) {
            case scrollToTop:
                scrollToFirstItem();
                break;
            case notifyDataSetChanged:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case nativeAdMute:
                if (adapter != null) {
                    adapter.muteVideo();
                }
                break;
            case onAdsLoaded:
                if (adapter != null) {
                    // Ads loaded: the whole item list is rebuilt from the cache with ads from
                    // index 0.
                    adapter.setItems(NotzzListAdapter.insertAds(SysApplication.getInstance().postCache, 0));
                }
                break;
            case scrollVideo:
                if (notzzListView != null) {
                    // Same one-pixel nudge as nudgeListView, but the video id is kept.
                    notzzListView.scrollBy(0, 1);
                }
                break;
            case forcePlayVideo:
                if (notzzListView != null) {
                    notzzListView.playVideo(true);
                }
                break;
            default:
                break;
        }
    }
}
