// Stand-in for the load-more RecyclerView library's LoadMoreRecyclerView (com.refresh, not served): a RecyclerView
// that tells its loading listener when it is scrolled to its last row, until the load is marked complete.
package com.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadMoreRecyclerView extends RecyclerView {
    private Runnable loadingListener;
    private boolean enabled = true;
    private boolean loading;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && atLastRow()) {
                    startLoading();
                }
            }
        });
    }

    public void setOnLoadingListener(final RefreshListener listener) {
        loadingListener = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onRefresh();
            }
        };
    }

    public void setOnLoadingListener(final a_2 listener) {
        loadingListener = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        };
    }

    public void setEnableLoad(boolean enable) {
        enabled = enable;
    }

    /** Marks the current load as done, so reaching the last row loads again. */
    public void loadingComplete() {
        loading = false;
    }

    public void onLoadComplete() {
        loadingComplete();
    }

    public void stopLoadingMore() {
        loadingComplete();
    }

    public void a() {
        loadingComplete();
    }

    /** Scrolls so that the row at position shows. */
    public void a(int position) {
        if (position >= 0) {
            scrollToPosition(position);
        }
    }

    public void a(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    public void addScrollListener(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    public void setOnScrollDirectionListener(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    private boolean atLastRow() {
        Adapter adapter = getAdapter();
        LayoutManager manager = getLayoutManager();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        }
        return !canScrollVertically(1);
    }

    private void startLoading() {
        if (enabled && !loading && loadingListener != null) {
            loading = true;
            loadingListener.run();
        }
    }
}
