/*
 * Shows a paged list of boost inbox messages in a pull-to-refresh list with a load-more footer.
 * onCreateView binds the views, attaches a BoostAdapter over the shared messages list and starts
 * the first load through initData. Pull-to-refresh reruns initData, which empties the list and
 * fetches again from offset 0. run appends the next page in offset steps of 20, dropping leading
 * items already shown, and moves the footer through numbered states. Because the adapter reads the
 * same list, each change to it is followed by a notify call.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.mainView.adapter.BoostAdapter;
import mobi.quarador.music.standard.util.listener.Action;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

public class BoostFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Action {

    /**
     * Assigned by ButterKnife.bind in onCreateView, so it is null before that call.
     */
    @BindView(R.id.recyclerView)
    HeaderAndFooterRecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built over messages in onCreateView; the callbacks check it for null before notifying.
     */
    BoostAdapter adapter;
    private Activity activity;
    /**
     * Backing list handed to the adapter; it is changed in place and never reassigned, so the
     * adapter keeps the same instance.
     */
    List<InboxMessage> messages = new ArrayList<>();
    /**
     * Set while a first-page request is pending so repeated refreshes do not start a second one;
     * cleared by that request's callbacks.
     */
    boolean initRunning = false;
    // load more
    LoadMoreFooter loadMoreFooter;
    /**
     * Offset of the last page requested: reset to 0 by initData and raised by 20 in run, giving 0,
     * 20, 40 after two load-mores.
     */
    private int offset = 0;

    @BindView(R.id.tvNoRecord)
    TextView tvNoRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreateView passes it to the layout manager, the adapter and the
        // footer.
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view, container, false);
        // Must run before the views are used below, since it fills recyclerView,
        // swipeRefreshLayout and tvNoRecord.
        ButterKnife.bind(this, view);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The fragment is passed as the adapter's Action, and messages as its data.
        recyclerView.setAdapter(adapter = new BoostAdapter(activity, messages, this));

        // The footer also gets this fragment as its Action; it must exist before initData, which
        // sets its state straight away.
        loadMoreFooter = new LoadMoreFooter(activity, recyclerView, this);
        initData();
        return view;
    }


    private void initData() {
        new StringBuilder("initData - isInitRunning: ").append(initRunning);
        // Returns early while a first-page load is pending, so a pull during loading adds no
        // duplicate request.
        if(initRunning) return;
        initRunning = true;
        loadMoreFooter.setState(0);
        // 清除現有列表
        messages.clear();
        if(adapter != null) {
            // Notified right after clearing so the view never shows rows the list no longer holds.
            adapter.notifyDataSetChanged();
        }

        MembershipApiManager membershipApiManager = MembershipApiManager.getInstance();
        // Reset so that the next run continues from 20 rather than from an older position.
        offset = 0;
        membershipApiManager.getBoostMessages(offset, new ApiCallback2() {
            @Override
            public void onSuccess(Object o) {
                if(o instanceof InboxGetMessagesResponse) {
                    List<InboxMessage> messagesTemp = ((InboxGetMessagesResponse) o).getData();
                    int listSize = messagesTemp.size();
                    // Only a non-empty page is appended and notified; an empty one leaves the list
                    // empty.
                    if(listSize > 0) {
                        messages.addAll(messagesTemp);
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Stops the refresh spinner and clears the guard so the next refresh can run.
                    swipeRefreshLayout.setRefreshing(false);
                    initRunning = false;
                    loadMoreFooter.setState(3);
                }
            }

            @Override
            public void onError(Object o) {
                // The footer keeps the state it was given before the request.
                swipeRefreshLayout.setRefreshing(false);
                initRunning = false;
            }
        });
    }

    @Override
    public final void onRefresh() {
        new StringBuilder("onRefresh - isInitRunning: ").append(initRunning);
        initData();
    }

    @Override
    public final void run() {
        new StringBuilder("onLoadMore - isInitRunning: ").append(initRunning);
        // load-more
        offset += 20;
        MembershipApiManager membershipApiManager = MembershipApiManager.getInstance();
        membershipApiManager.getBoostMessages(offset, new ApiCallback2() {
            @Override
            public void onSuccess(Object o) {
                if(o instanceof InboxGetMessagesResponse) {
                    List<InboxMessage> messagesTemp = ((InboxGetMessagesResponse) o).getData();
                    int listSize = messagesTemp.size();
                    if(listSize > 0) {
                        int originalSize = messages.size();
                        // With an empty list there is nothing to compare against, so the whole
                        // page is kept.
                        if(originalSize > 0) {
                            InboxMessage lastMessage = messages.get(originalSize - 1);
                            long lastMessageId = lastMessage.getMessageId();
                            Iterator<InboxMessage> itr = messagesTemp.iterator();
                            while (itr.hasNext()) {
                                InboxMessage message = itr.next();
                                // 若前一次emit的資料為120 且本次取回的資料比120大或等於 則從temp storage中移除
                                long messageId = message.getMessageId();
                                // Only the leading run is trimmed, stopping at the first smaller
                                // id; for a last id of 120 and a page of 125, 120, 118, 130, it
                                // removes 125 and 120 and keeps 118 and 130.
                                if(messageId >= lastMessageId) {
                                    itr.remove();
                                } else {
                                    break;
                                }
                            }
                        }
                        int messageSize = messagesTemp.size();
                        if(messageSize > 0) {
                            messages.addAll(messagesTemp);
                            if(adapter != null) {
                                // Rows go in at the old end of the list; with 20 shown and 15
                                // kept, they fill positions 20 to 34.
                                adapter.notifyItemRangeInserted(originalSize, messageSize);
                            }
                        }
                        // Set even when every item was trimmed as already shown.
                        loadMoreFooter.setState(3);
                    } else {
                        // 無更多資料
                        loadMoreFooter.setState(2);
                    }
                } else {
                    // A response of any other type takes the error path, which logs null and sets
                    // footer state 4.
                    onError(null);
                }
            }

            @Override
            public void onError(Object o) {
                Log.e("BoostFragment", "loadMordData() - onError: " + o);
                // offset stays advanced, so the next run asks for the page after this one instead
                // of repeating it.
                loadMoreFooter.setState(4);
            }
        });
    }
}
