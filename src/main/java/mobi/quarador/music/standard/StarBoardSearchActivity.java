/*
 * Runs a name search among the users who starred a post and shows the matches with the same
 * adapter as the star board. onCreate reads "searchName", the rank values and either "fanFeedId"
 * (sourceType 2) or "feedId" (sourceType 1) from the intent, then calls searchUsers. searchUsers
 * calls the matching search endpoint and refills the users list in place. On leaving, the screen
 * returns RESULT_OK with the launching intent and adds "needReload" when needReload is set, so the
 * caller can refresh.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import mobi.quarador.music.standard.event.StarsUpdateEvent;
import mobi.quarador.music.standard.mainView.adapter.StarUserAdapter;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.DialogUtil;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarBoardSearchActivity extends BaseActivity {
    EditText searchField;
    RecyclerView recyclerView;
    StarUserAdapter adapter;
    String searchName;
    /**
     * Given to the adapter when it is created; the search callbacks clear and refill this instance
     * rather than replacing it.
     */
    List<SuperStarBean> users = new ArrayList<>();
    long feedId;
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    SwipeRefreshLayout swipeLayout;
    private int sourceType = 2;      // 1:feed
    /**
     * totalRank and lastRankStar are copied from the launching intent and default to 0 when
     * absent.
     */
    public int totalRank;
    public int lastRankStar;
    /**
     * Blocks a second search while one is outstanding; each completed search resets it.
     */
    boolean loading;
    ProgressBar progressBar;
    /**
     * When true, the result intent gets a needReload extra, and the caller reloads only if that
     * extra is present.
     */
    public boolean needReload;
    private Handler handler;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("onActivityResult(): requestCode ==").append(requestCode).append(", resultCode ==").append(resultCode);
        // Billing helpers may handle the result; if either does, nothing else runs.
        if (IabSubsManager.handleActivityResult(requestCode, resultCode, data)) { return; }
        if (IapManager.helper != null && IapManager.helper.handleActivityResult(requestCode, resultCode, data)) { return; }
    }

    @Override
    public boolean onKeyDown(int keyCode ,  KeyEvent event){

        // The back key goes to onBackPressed here, and the same event is still passed on to
        // super.onKeyDown afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // While a row is selected, back scrolls to it and runs StarBoardSearchRefresh after 200 ms
        // instead of leaving.
        if (adapter != null && adapter.selectedPosition != -1) {
            scrollToPosition(adapter.selectedPosition);
            if (handler == null) handler = new Handler();
            handler.postDelayed(new StarBoardSearchRefresh(this), 200);
        } else {
            // Returns the launching intent itself, so the caller gets back its own extras along
            // with any needReload flag.
            final Intent intent = getIntent();
            if (needReload) {
                intent.putExtra("needReload", true);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_star_list);
        setupHeader(R.string.search);

        searchField = (EditText) findViewById(R.id.user_search);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        Drawable dr = ContextCompat.getDrawable(this,R.drawable.cover_playlist_mag);
        // Bounds must be set before setCompoundDrawables, which does not size the drawable itself.
        dr.setBounds(0, 0, 64, 64);
        searchField.setCompoundDrawables(dr, null, null, null);
        searchField.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.main_color), PorterDuff.Mode.SRC_ATOP);
        searchField.setTypeface(SysApplication.appTypeface);
        searchField.setOnEditorActionListener(new StarBoardSearchEditorActionListener(this));

        Intent intent = getIntent();
        // Without a searchName extra, no search runs and the list stays empty.
        if (intent != null && intent.hasExtra("searchName")) {
            searchName = intent.getStringExtra("searchName");
            totalRank = intent.getIntExtra("totalRank", 0);
            lastRankStar = intent.getIntExtra("lastRankStar", 0);
            // If both ids are present, fanFeedId takes precedence, just as on the star board.
            if (intent.hasExtra("fanFeedId")) {
                sourceType = 2;
                feedId = intent.getLongExtra("fanFeedId", 0);
                // The search starts before the adapter is attached below; the callbacks check
                // adapter for null before notifying it.
                searchUsers(feedId, searchName);
            } else if (intent.hasExtra("feedId")) {
                sourceType = 1;
                feedId = intent.getLongExtra("feedId", 0);
                searchUsers(feedId, searchName);
            }
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new StarUserAdapter(this, users));
        swipeLayout.setOnRefreshListener(new StarBoardSearchRefreshListener(this));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    final void searchUsers(final long feedId, final String searchName) {
        // The loading guard sits inside each branch, and any sourceType other than 1 or 2 does
        // nothing.
        if (sourceType == 2) {
            if (loading) return;
            loading = true;
            recyclerView.setVisibility(View.GONE);
            if (progressBar != null && (swipeLayout == null || !swipeLayout.isRefreshing())) {
                progressBar.setVisibility(android.view.View.VISIBLE);  // show loading only while swipe refresh anim not running
            }
            // Sends a single feed id, the app's maximum post count and the typed name to the
            // fan-feed search.
            MembershipApiManager.getInstance().getFanApi().searchSuperstarBar(Collections.singletonList(feedId),
                    SysApplication.getInstance().getMaxPostCount(), searchName, new ApiCallback2() {
                        @Override public final void onSuccess(final Object val) {
                            // This callback stops the indicators inline instead of using the
                            // hideLoading helper of the feed branch.
                            if (swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            }
                            if (progressBar != null && progressBar.getVisibility() == android.view.View.VISIBLE) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if (val instanceof FanFeedSuperstarBarResponse) {
                                FanFeedSuperstarBarResponse response = (FanFeedSuperstarBarResponse) val;

                                Map<Long, List<SuperStarBean>> map = FeedUtils.toSuperStarMap(response);
                                List<SuperStarBean> starBeans = map.get(feedId);
                                // A missing entry for this feed ends the search without touching
                                // the list, and the recycler stays hidden.
                                if (starBeans == null || starBeans.size() < 0) {
                                    loading = false;
                                    return;
                                }
                                // Matches replace the whole list, so results of a previous search
                                // do not remain.
                                users.clear();
                                users.addAll(starBeans);
                                recyclerView.setVisibility(View.VISIBLE);
                                if (adapter != null) adapter.notifyDataSetChanged();
                                loading = false;
                            }
                        }

                        @Override
                        public final void onError(final Object e) {
                            if (swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            }
                            if (progressBar != null && progressBar.getVisibility() == android.view.View.VISIBLE) {
                                progressBar.setVisibility(View.GONE);
                            }

                            loading = false;
                        }
                    });
        } else if (sourceType == 1) {
            if (loading) return;
            loading = true;
            // Increments an analytics counter once for each post search that actually starts.
            AmplitudeUtil.incrementCounter("sss_Times");
            recyclerView.setVisibility(View.GONE);
            if (progressBar != null && (swipeLayout == null || !swipeLayout.isRefreshing())) {
                progressBar.setVisibility(android.view.View.VISIBLE);  // show loading only while swipe refresh anim not running
            }
            // The post search takes the feed id, the name, 0, and the app's maximum post count.
            MembershipApiManager.getInstance().getFeedApi().searchStarUsers(feedId, searchName, 0,
                    SysApplication.getInstance().getMaxPostCount(), new ApiCallback2() {
                        @Override
                        public final void onSuccess(final Object val) {
                            hideLoading();
                            if (val instanceof FeedGetStarUsersByPostIdResponse) {
                                FeedGetStarUsersByPostIdResponse response = (FeedGetStarUsersByPostIdResponse) val;
                                List<FeedStarUser> feedStarUsers = response.getData();
                                // Null or empty data leaves users as they were while the recycler
                                // stays hidden.
                                if (feedStarUsers != null && feedStarUsers.size() > 0) {
                                    users.clear();
                                    for (FeedStarUser user : feedStarUsers) {
                                        SuperStarBean starBean = FeedUtils.toSuperStarBean(user);
                                        // Users that FeedUtils cannot convert are skipped.
                                        if (starBean != null) {
                                            users.add(starBean);
                                        }
                                    }
                                    recyclerView.setVisibility(View.VISIBLE);
                                    if (adapter != null) adapter.notifyDataSetChanged();
                                }
                            }
                            loading = false;
                        }

                        // A helper local to this callback object; onError reuses it as well.
                        private void hideLoading() {
                            if (swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            }
                            if (progressBar != null && progressBar.getVisibility() == android.view.View.VISIBLE) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public final void onError(final Object e) {
                            hideLoading();
                            loading = false;
                            // Only ApiException errors show a dialog; fan-feed search errors fail
                            // silently.
                            if (e instanceof ApiException) {
                                DialogUtil.showApiExceptionDialog(StarBoardSearchActivity.this, (ApiException) e);
                            }
                        }
                    });
        }
    }

    final void hideKeyboard() {
        // Hides the keyboard using the search field's window token; nothing happens if the service
        // is unavailable.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    public final void scrollToPosition(int position) {
        // Posted so the scroll runs after the recycler's pending layout.
        recyclerView.post(new StarBoardSearchEnsureVisible(this, position));
    }

    @Override
    protected void onDestroy() {
        // Unregistering ends event delivery before the activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final StarsUpdateEvent event) {
        updateStars();
    }
}
