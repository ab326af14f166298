/*
 * Shows the users who starred one post, taken from a cached fan-feed entry or loaded from the
 * server. onCreate picks the source from the launching intent ("fanFeedId" sets sourceType 2,
 * "feedId" sets 1). It either shows the cached list or calls reload, which clears the list and
 * calls the matching API. Both paths end in showUsers, which refills the users list rendered by
 * StarUserAdapter and marks the signed-in user's row. The loading flag blocks overlapping requests
 * and is cleared in each callback. EventBus registration, made in onCreate and removed in
 * onDestroy, lets star, boost and list events redraw the adapter.
 */
package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetStarUsersByPostIdResponse;
import io.swagger.client.feed.model.FeedStarUser;
import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.event.ListChangedEvent;
import mobi.quarador.music.standard.event.StarsUpdateEvent;
import mobi.quarador.music.standard.mainView.adapter.StarUserAdapter;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.frequency.AdFrequency;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarBoardActivity extends BaseActivity {
    EditText searchField;
    RecyclerView recyclerView;
    StarUserAdapter adapter;
    /**
     * Handed to the adapter at creation; reload and showUsers clear and refill this same instance
     * instead of assigning a new list, then call notifyDataSetChanged.
     */
    List<SuperStarBean> users = new ArrayList<>();
    long feedId;
    /**
     * Holds the app's maximum post count, not a user id; it is the second argument of
     * getSuperstarBar, the same value the feed path reads directly from SysApplication.
     */
    private int userId = SysApplication.getInstance().getMaxPostCount();
    private final int pageSize = 100;
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    SwipeRefreshLayout swipeLayout;
    /**
     * True while a request started by reload is outstanding; reload returns at once while it is
     * set, and every callback sets it back to false.
     */
    boolean loading;
    int sourceType = 2;      // 1:feed 2:fanfeed
    private ProgressBar progressBar;
    private Handler handler;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Billing helpers get the result first; if either one handles it, the star list is left
        // alone.
        if (IabSubsManager.handleActivityResult(requestCode, resultCode, data)) { return; }
        if (IapManager.helper != null && IapManager.helper.handleActivityResult(requestCode, resultCode, data)) { return; }

        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode){
                // Request code 100 reloads only when the returned intent carries a needReload
                // extra; only the extra's presence is checked, not its value.
                case 100:
                    if (data.hasExtra("needReload")) {
                        reload();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_star_list);
        setupHeader(R.string.starboard);
        searchField = (EditText) findViewById(R.id.user_search);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        Drawable dr = ContextCompat.getDrawable(this,R.drawable.cover_playlist_mag);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to 64 by 64
        // first; without bounds the icon would not show.
        dr.setBounds(0, 0, 64, 64);
        searchField.setCompoundDrawables(dr, null, null, null);
        searchField.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.main_color), PorterDuff.Mode.SRC_ATOP);
        searchField.setTypeface(SysApplication.appTypeface);
        searchField.setOnEditorActionListener(new SearchActionListener(this));

        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created before the intent is read, so showUsers can already notify it
        // when a cached list is shown.
        recyclerView.setAdapter(adapter = new StarUserAdapter(this, users));

        Intent intent = getIntent();
        if (intent != null) {
            // If both extras are present, fanFeedId wins. If neither is present, nothing loads and
            // feedId stays 0.
            if (intent.hasExtra("fanFeedId")) {
                sourceType = 2;
                feedId = intent.getLongExtra("fanFeedId", 0);
                FanFeedBean feedBean = SysApplication.getInstance().findFeedById(feedId);
                // A feed bean found in the app cache supplies its superStarList without a network
                // call; only a cache miss triggers reload.
                if (feedBean != null) {
                    showUsers(feedBean.superStarList);
                } else {
                    reload();
                }
            } else if (intent.hasExtra("feedId")) {
                sourceType = 1;
                feedId = intent.getLongExtra("feedId", 0);
                reload();
            }
        }

        swipeLayout.setOnRefreshListener(new RefreshListener(this));
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stops both loading indicators; it is called from showUsers and from every request callback.
     */
    final void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        if (progressBar != null && progressBar.getVisibility() == android.view.View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    final void reload() {
        if (loading) return;
        loading = true;
        if (progressBar != null && (swipeLayout == null || !swipeLayout.isRefreshing())) {
            progressBar.setVisibility(android.view.View.VISIBLE);  // show loading only while swipe refresh anim not running
        }
        recyclerView.setVisibility(View.GONE);
        // The old rows are cleared and the recycler hidden before the request, so stale data never
        // shows beside the spinner.
        users.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        if (sourceType == 2) {
            // Only this one feed id is requested; the response is turned into a map keyed by feed
            // id, and only this feed's entry is used.
            MembershipApiManager.getInstance().getSuperstarBar(Collections.singletonList(feedId),
                    userId, new ApiCallback2() {
                        @Override public final void onSuccess(final Object val) {
                            hideLoading();
                            if (val instanceof FanFeedSuperstarBarResponse) {
                                Map<Long, List<SuperStarBean>> map = FeedUtils.toSuperStarMap((FanFeedSuperstarBarResponse) val);
                                List<SuperStarBean> starBeans = map.get(feedId);
                                showUsers(starBeans);
                                // Writes the fresh list back into the cached feed bean, then posts
                                // a FanFeedEvent so other screens redraw from it.
                                FeedUtils.setSuperStars(SysApplication.getInstance().findFeedById(feedId), starBeans);
                                EventBus.getDefault().post(new FanFeedEvent(EventType.notifyDataSetChanged));
                            }
                            // Cleared even when the response is of an unexpected type, so a later
                            // reload is not blocked.
                            loading = false;
                        }
                        @Override public final void onError(final Object e) {
                            hideLoading();
                            loading = false;
                        }
                    });
        } else if (sourceType == 1) {
            MembershipApiManager.getInstance().getStarUsersByPostId(feedId,
                    SysApplication.getInstance().getMaxPostCount(), new ApiCallback2() {
                @Override public final void onSuccess(final Object val) {
                    hideLoading();
                    if (val instanceof FeedGetStarUsersByPostIdResponse) {
                        FeedGetStarUsersByPostIdResponse response = (FeedGetStarUsersByPostIdResponse) val;
                        List<FeedStarUser> feedStarUsers = response.getData();
                        // Null or empty data leaves the list empty and the recycler hidden.
                        if (feedStarUsers != null && feedStarUsers.size() > 0) {
                            List<SuperStarBean> starBeans = new ArrayList<>();
                            for (FeedStarUser user : feedStarUsers) {
                                SuperStarBean starBean = FeedUtils.toSuperStarBean(user);
                                // Entries that FeedUtils cannot convert come back null and are
                                // dropped.
                                if (starBean != null) {
                                    starBeans.add(starBean);
                                }
                            }
                            showUsers(starBeans);
                            // The post path stores the list on the cached post from findPostById,
                            // not on a fan-feed bean.
                            FeedUtils.setSuperStars(SysApplication.getInstance().findPostById(feedId), starBeans);
                        }
                    }
                    loading = false;
                }

                @Override
                public final void onError(final Object e) {
                    hideLoading();
                    loading = false;
                    // Only ApiException errors show a dialog; fan-feed errors only stop the
                    // spinner.
                    if (e instanceof ApiException) {
                        DialogUtil.showApiExceptionDialog(StarBoardActivity.this, (ApiException) e);
                    }
                }
            });
        } else {
            // Any other sourceType ends the load at once, so the flag cannot stay stuck.
            hideLoading();
            loading = false;
        }
    }

    /**
     * A null or empty list changes nothing: current rows and visibility stay as they were.
     */
    private void showUsers(final List<SuperStarBean> starBeans) {
        hideLoading();
        if (starBeans != null && starBeans.size() > 0) {
            users.clear();
            users.addAll(starBeans);
            // Only the first row whose userId equals the signed-in user's is selected. For
            // example, in rows [A, B, C] where C matches, selectedPosition becomes 2 and the list
            // scrolls to index 2.
            for (SuperStarBean starBean : starBeans) {
                if (starBean.userId == SysApplication.userId && adapter != null) {
                    adapter.selectedPosition = users.indexOf(starBean);
                    scrollToPosition(adapter.selectedPosition);
                    break;
                }
            }
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    public final void scrollToPosition(int position) {
        // Posting to the recycler's queue runs the task after the layout pass that follows
        // notifyDataSetChanged, so the target row already exists.
        recyclerView.post(new ScrollToPositionTask(this, position));
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onBackPressed() {
        // Records a browse for AdFrequency under key 1 on every back press, before the decision
        // below.
        AdFrequency.getInstance().browseTimes.put(1, 1);
        // While a row is selected, back does not leave: it scrolls to the row and runs
        // StarBoardRefresh 200 ms later. The default back runs only when selectedPosition is -1.
        if (adapter != null && adapter.selectedPosition != -1) {
            scrollToPosition(adapter.selectedPosition);
            if (handler == null) handler = new Handler();
            handler.postDelayed(new StarBoardRefresh(this), 200);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching an activity that has been destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final StarsUpdateEvent event) {
        updateStars();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final FanFeedEvent event) {
        // Of all FanFeedEvents, only boostSuccess redraws here; the notifyDataSetChanged event
        // posted by reload is ignored.
        if (event.action == EventType.boostSuccess) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ListChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
