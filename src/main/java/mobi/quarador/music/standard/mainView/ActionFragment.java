/*
 * Shows a paged list of inbox messages fetched through MembershipApiManager, with pull-to-refresh,
 * a load-more footer and a separate fetch that puts newer messages at the head of the list.
 * initData clears the list and loads from offset 0, while loadNewData2 and run only add to it. The
 * initRunning, newDataLoading and pendingReload flags keep these requests from overlapping, so a
 * head fetch asked for during a reload runs after the reload ends. EventBus events and the scroll
 * listener trigger reloads, scrolling to the top and the action dot on MainActivity's tab. The
 * newest message id is kept in SysApplication.lastTimestamp and in shared preferences as
 * "lastActionId", and it decides when that dot is shown.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmetec.events.EventParams;
import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.EventAction;
import mobi.quarador.music.standard.event.FlagEvent;
import mobi.quarador.music.standard.mainView.adapter.NotzzActionAdapter;
import mobi.quarador.music.standard.util.IabSubsManager;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.MenuItemType;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.listener.Action;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * Fragment listing the inbox activity messages.
 */
public class ActionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Action
{
    /**
     * Passed to the fragment as its "name" argument by newInstance.
     */
    static final private String screenName = MenuItemType.Action.label;
    /**
     * Static, so any code can set it; onResume then redraws the list through refreshList, which
     * clears it again, as does initData.
     */
    static public boolean needsNotify = false;
    public static int tabPosition = -1;

    /**
     * Paging offset sent to getInboxMessages. initData resets it to 0, run adds 20 before each
     * load-more request, and loadNewData2 adds the number of messages it puts at the head so later
     * pages stay aligned.
     */
    int offset = 0;
    /**
     * Set in onPause and checked in onResume, so the "ActivityPV" event is tracked only when
     * resuming after a pause, not on the first resume.
     */
    private boolean paused;

    public Handler handler;

    @BindView(R.id.recyclerView)
    HeaderAndFooterRecyclerView recyclerView;

    @BindView(R.id.tvNoRecord)
    TextView tvNoData;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    NotzzActionAdapter adapter;
    LinearLayoutManager layoutManager;
    LoadMoreFooter loadMoreFooter;

    /**
     * Blocks overlapping loadNewData2 requests; every callback path of that request clears it.
     */
    boolean newDataLoading;
    /**
     * Set when loadNewData2 is called while initData is still running; each initData callback then
     * calls loadNewData2 once the reload ends.
     */
    public boolean pendingReload;
    /**
     * Set when a page comes back shorter than 20 items, empty or failed.
     */
    boolean noMoreData;
    /**
     * True while initData's request is outstanding. While it is set, a second initData does
     * nothing, loadNewData2 is deferred and refreshList skips its notify.
     */
    public boolean initRunning;

    /**
     * Backing list handed to the adapter itself, so each change here must be followed by a notify
     * call. It is kept newest first (descending message ids), which the filters in loadNewData2
     * and run rely on.
     */
    List<InboxMessage> messages = new ArrayList<>();

    private Activity activity;

    /**
     * When scrolling stops with the first item visible, handleTabClick(false) hides the action
     * dot. A settling fling only bumps an Amplitude counter.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState)
            {
                case RecyclerView.SCROLL_STATE_IDLE:    // The view is not scrolling.

                    if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0)
                    {
                        handleTabClick(false);
                    }

                    break;

                case RecyclerView.SCROLL_STATE_DRAGGING:    // User is dragging the view.
                    // Do nothing.
                    break;

                case RecyclerView.SCROLL_STATE_SETTLING:    // Animated something into place.

                    AmplitudeUtil.incrementCounter("Activity_Swipe");

                    break;
            }
        }
    };


    /**
     * The fixed position 1 stored here is what onResume compares with MainActivity's current
     * position.
     */
    public static synchronized ActionFragment newInstance()
    {
        ActionFragment fragment = new ActionFragment();

        Bundle args = new Bundle();
        args.putInt("position", 1);
        args.putString("tabName", SysApplication.getInstance().getString(R.string.activity));
        args.putString("tabNormal", "notzz_tab_activity_0");
        args.putString("tabFocus", "notzz_tab_activity_1");
        args.putString("name", screenName);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The subscription manager gets the result first, then the in-app purchase helper if one
        // exists; each return stops at the first one that claims it.
        if (IabSubsManager.handleActivityResult(requestCode, resultCode, data))
        {
            return;
        }
        else if (IapManager.helper != null && IapManager.helper.handleActivityResult(requestCode, resultCode, data))
        {
            return;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        SysApplication.getInstance().forceGc();
        super.onCreate(savedInstanceState);

        activity = getActivity();
        handler = new Handler();

        // init the event bus

        if (!EventBus.getDefault().isRegistered(this))
        {
            // Guarded because EventBus throws if the same subscriber is registered twice.
            EventBus.getDefault().register(this);
        }

        SysApplication.getInstance().forceGc();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        SysApplication.getInstance().forceGc();

        View view = inflater.inflate(R.layout.recycler_view, container, false);

        // ButterKnife builds ActionFragment_ViewBinding here, which fills the three view fields;
        // they are null until then.
        ButterKnife.bind(this, view);


        paused = false;

        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        // setup recycler view

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the shared messages list and this fragment as its Action.
        adapter = new NotzzActionAdapter(activity, messages, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // The footer also gets this fragment as its Action, so run() below is its load-more
        // callback.
        loadMoreFooter = new LoadMoreFooter(activity, recyclerView, this);

        // Must come after the adapter and footer exist, because initData calls
        // loadMoreFooter.setState and notifies the adapter.
        initData();

        SysApplication.getInstance().forceGc();

        return view;
    }


    @Override
    public void onResume()
    {
        SysApplication.getInstance().forceGc();
        super.onResume();

        SysApplication.getInstance().sendNotifyEnableWait(false);

        if (paused)
        {
            paused = false;

            if (activity instanceof MainActivity)
            {
                MainActivity mainActivity = (MainActivity) activity;

                int currentPos = mainActivity.getCurrentPosition();
                int thisPosition = getArguments().getInt("position");

                // Tracks the page view only when this tab is the one shown, noting whether its
                // notify icon is visible.
                if (currentPos == thisPosition)
                {
                    SysApplication.getInstance().tracker.track(
                            "ActivityPV",
                            new EventParams().setNew(mainActivity.isNotifyIconVisible(thisPosition)));
                }
            }
        }

        if (needsNotify)
        {
            refreshList();
        }

        SysApplication.getInstance().forceGc();
    }


    @Override
    public void onPause()
    {
        super.onPause();

        paused = true;

        SysApplication.getInstance().sendNotifyEnableWait(false);
    }

    private void refreshList()
    {
        needsNotify = false;

        // The flag is cleared even when the notify is skipped, so a redraw skipped during init or
        // on an empty list is not retried.
        if (!initRunning && adapter != null && messages.size() > 0)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onRefresh()
    {
        // A pull during a running init is ignored; the spinner stops when that init's callback
        // calls setRefreshing(false).
        initData();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Unregister from the event bus
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Called with isForced true when a fetch finds a message newer than lastTimestamp, and with
     * false from the scroll listener. Example: a new unread message arrives while another tab is
     * shown, so atTop is false; the list scrolls to the top and the dot is shown. With this tab
     * shown and at top, the list is scrolled and the dot hidden. A non-forced call only hides the
     * dot.
     */
    final void handleTabClick(boolean isForced)
    {
        if (activity instanceof MainActivity)
        {
            MainActivity mainActivity = (MainActivity) activity;

            int oldCurrentIndex = mainActivity.getCurrentPosition();

            // Counts as at top only when this tab is current and its first visible item is
            // position 0.
            boolean atTop = oldCurrentIndex == MainActivity.actionFragmentPosition
                    && layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0;

            if (isForced && !atTop)
            {
                if (oldCurrentIndex != MainActivity.actionFragmentPosition)
                {
                    scrollToTop(true);
                }

                mainActivity.setActionDotVisible(MainActivity.actionFragmentPosition, true);
            }
            else
            {
                if (isForced)
                {
                    scrollToTop(false);
                }

                mainActivity.setActionDotVisible(MainActivity.actionFragmentPosition, false);
            }
        }
    }

    private void scrollToTop(boolean isForced)
    {
        if (adapter != null)
        {
            // A non-forced call always scrolls. A forced one scrolls only if item 0 is not
            // completely visible or there is no layout manager.
            if (!isForced || layoutManager == null || layoutManager.findFirstCompletelyVisibleItemPosition() != 0)
            {
                // Posted so the scroll runs later on the view's UI queue rather than in the middle
                // of the current callback.
                recyclerView.post(new ActionScrollTask(this));
            }
        }
    }

    final void setNoDataVisible(boolean isVisible)
    {
        // The field is null before binding and after unbind, when a late callback may still call
        // this.
        if (tvNoData != null)
        {
            tvNoData.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void initData()
    {
        // Builds a string that is never used; it has no effect.
        new StringBuilder().append("initData - isInitRunning: ").append(initRunning);

        // Keeps a second full load from starting while one is in flight; swipe, events and
        // onCreateView all lead here.
        if (initRunning)
        {
            return;
        }

        initRunning = true;
        needsNotify = false;

        noMoreData = false;

        loadMoreFooter.setState(0);

        setNoDataVisible(false);

        // Cleared and notified before the request, so the view never shows old rows while the new
        // first page loads.
        messages.clear();

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }

        // Sets offset back to 0 and requests the first page with it.
        MembershipApiManager.getInstance().getInboxMessages(offset = 0, new ApiCallback2()
        {
            @Override
            public void onSuccess(Object data)
            {
                if (data instanceof InboxGetMessagesResponse)
                {
                    List<InboxMessage> list = ((InboxGetMessagesResponse) data).getData();
                    int count = list.size();

                    if (count > 0)
                    {
                        // The first item is the newest, so only its id is compared with the stored
                        // one.
                        InboxMessage message = list.get(0);

                        long messageId = message.getMessageId();

                        SysApplication application = SysApplication.getInstance();
                        // lastTimestamp is read from preferences only while it is not positive;
                        // the stored default is -1.
                        if (application.lastTimestamp <= 0)
                        {
                            application.lastTimestamp = PreferenceManager.getDefaultSharedPreferences(application).getLong("lastActionId", -1);
                        }

                        // Example: stored id 100 and a first message with id 105 store 105 and, if
                        // 105 lacks the READ label, show the dot. An id of 100 or lower changes
                        // nothing.
                        if (messageId > application.lastTimestamp)
                        {
                            // Save the timestamp of the most recent item.
                            SysApplication application2 = SysApplication.getInstance();
                            application2.lastTimestamp = messageId;

                            PreferenceManager.getDefaultSharedPreferences(application2).edit().putLong("lastActionId", messageId).apply();

                            if (!message.getLabels().contains(InboxMessage.LabelsEnum.READ))
                            {
                                handleTabClick(true);
                            }
                        }

                        messages.addAll(list);

                        // Pages hold 20 items: 12 items marks the last page, while 20 leaves the
                        // footer able to load more.
                        if (count < 20)
                        {
                            noMoreData = true;
                        }
                        else
                        {
                            loadMoreFooter.setState(3);
                        }
                    }
                    else
                    {
                        setNoDataVisible(true);
                    }

                    swipeRefreshLayout.setRefreshing(false);

                    if (adapter != null)
                    {
                        adapter.notifyDataSetChanged();
                    }

                    // Cleared before the pendingReload check, because loadNewData2 would otherwise
                    // see initRunning and just defer itself again.
                    initRunning = false;

                    if (pendingReload)
                    {
                        loadNewData2();
                    }
                }
                else
                {
                    initRunning = false;

                    noMoreData = true;

                    swipeRefreshLayout.setRefreshing(false);
                    setNoDataVisible(true);

                    if (pendingReload)
                    {
                        loadNewData2();
                    }
                }
            }

            @Override
            public void onError(Object error)
            {
                initRunning = false;
                noMoreData = true;

                swipeRefreshLayout.setRefreshing(false);
                setNoDataVisible(true);

                if (pendingReload)
                {
                    loadNewData2();
                }
            }
        });

    }


    /**
     * Fetches the newest page and puts only the messages newer than the current head at the front
     * of the list.
     */
    public final void loadNewData2()
    {
        new StringBuilder().append("loadNewData(), isInitRunning:").append(initRunning).append(", isNewDataLoading: ").append(newDataLoading).append(", isWaitLoadNewData: ").append(pendingReload);

        // wait for the running initial load to finish first
        if (initRunning)
        {
            // Deferred instead of dropped; initData's callbacks run this again when pendingReload
            // is set.
            newDataLoading = false;
            pendingReload = true;
            return;
        }

        if (newDataLoading)
        {
            return;
        }

        newDataLoading = true;
        pendingReload = false;

        setNoDataVisible(false);

        // Always offset 0, since only the newest messages can be new.
        MembershipApiManager.getInstance().getInboxMessages(0, new ApiCallback2()
        {
            @Override
            public void onSuccess(Object data)
            {
                if (data instanceof InboxGetMessagesResponse)
                {
                    List<InboxMessage> listSource = ((InboxGetMessagesResponse) data).getData();

                    if (listSource != null && listSource.size() != 0)
                    {
                        List<InboxMessage> listNew = new ArrayList<>();

                        // With an empty list the head id is -1, so every fetched message with a
                        // positive id counts as new.
                        long id1 = (messages.size() > 0) ? messages.get(0).getMessageId() : -1;

                        // Relies on descending ids. Example: head 50 and fetched ids 53, 52, 50,
                        // 49 give listNew 53, 52, and the loop stops at 50.
                        for (InboxMessage model : listSource)
                        {
                            long id2 = model.getMessageId();

                            if (id2 <= id1)
                            {
                                break;
                            }

                            listNew.add(model);
                        }

                        int countNew = listNew.size();

                        if (countNew > 0)
                        {
                            messages.addAll(0, listNew);

                            if (adapter != null)
                            {
                                // Inserting at position 0 matches the addAll(0, ...) above, so
                                // existing rows only shift.
                                adapter.notifyItemRangeInserted(0, countNew);
                            }

                            {
                                // Here the first fetched item is also the first new one, since
                                // countNew > 0. Unlike initData, the dot is shown without checking
                                // the READ label.
                                long messageId = listSource.get(0).getMessageId();

                                SysApplication application = SysApplication.getInstance();
                                if (application.lastTimestamp <= 0)
                                {
                                    application.lastTimestamp = PreferenceManager.getDefaultSharedPreferences(application).getLong("lastActionId", -1);
                                }

                                if (messageId > application.lastTimestamp)
                                {
                                    // Save the timestamp of the most recent item.
                                    SysApplication application2 = SysApplication.getInstance();
                                    application2.lastTimestamp = messageId;

                                    PreferenceManager.getDefaultSharedPreferences(application2).edit().putLong("lastActionId", messageId).apply();

                                    handleTabClick(true);
                                }
                            }

                            offset += countNew;
                        }
                        else if (messages.size() == 0)
                        {
                            // Nothing new and nothing listed: handled like an empty first page.
                            initRunning = false;

                            noMoreData = true;

                            swipeRefreshLayout.setRefreshing(false);
                            setNoDataVisible(true);

                            if (pendingReload)
                            {
                                loadNewData2();
                            }
                        }
                    }

                    newDataLoading = false;
                }
                else
                {
                    newDataLoading = false;
                }
            }

            @Override
            public void onError(Object error)
            {
                newDataLoading = false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventAction event)
    {
        switch (event.action)
        {
            // scrollToTop is forced here, so it is skipped when item 0 is already fully visible.
            case scrollToTop:
            {
                scrollToTop(true);
                break;
            }
            case refresh:
            {
                // reload the data

                initData();

                break;
            }
            case notifyDataSetChanged:
            {
                refreshList();

                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagEvent event)
    {
        // Only a disabled flag triggers a full reload.
        if (!event.enabled)
        {
            initData();
        }
    }

    /**
     * Load-more callback from LoadMoreFooter. It adds 20 to offset before the request, so offsets
     * go 20, 40 and so on after an init.
     */
    @Override
    public void run()
    {
        new StringBuilder().append("loadMordData() - isInitRunning: ").append(initRunning).append(", isFinalDownload: ").append(noMoreData).append(", loadMoreFooter: ").append(loadMoreFooter.getState());

        MembershipApiManager.getInstance().getInboxMessages(offset += 20, new ApiCallback2()
        {
            @Override
            public void onSuccess(Object data)
            {
                if (data instanceof InboxGetMessagesResponse)
                {
                    List<InboxMessage> listSource = ((InboxGetMessagesResponse) data).getData();

                    int sourceCount = listSource.size();

                    if (sourceCount > 0)
                    {
                        // filter the items

                        int itemCount = messages.size();

                        if (itemCount > 0)
                        {
                            // Drops leading items whose ids are not older than the current tail,
                            // removing overlap when the list has shifted. Example: tail 30 and
                            // page 32, 30, 29 keep only 29 onward.
                            long id1 = messages.get(itemCount - 1).getMessageId();

                            Iterator<InboxMessage> iterator = listSource.iterator();

                            while (iterator.hasNext())
                            {
                                long id2 = iterator.next().getMessageId();
                                if (id2 >= id1)
                                {
                                    iterator.remove();
                                }
                                else
                                {
                                    break;
                                }
                            }
                        }

                        int countNew = listSource.size();

                        if (countNew > 0)
                        {
                            messages.addAll(listSource);

                            if (adapter != null)
                            {
                                // New rows start at the old size, so they are inserted after the
                                // existing ones.
                                adapter.notifyItemRangeInserted(itemCount, countNew);
                            }
                        }

                        loadMoreFooter.setState(3);
                    }
                    else
                    {
                        // An empty page ends paging.
                        noMoreData = true;
                        loadMoreFooter.setState(2);
                    }


                }
                else
                {
                    // A response of any other type is handled like a failed request.
                    onError(null);
                }

            }

            @Override
            public void onError(Object error)
            {
                loadMoreFooter.setState(4);
            }
        });

    }
}
