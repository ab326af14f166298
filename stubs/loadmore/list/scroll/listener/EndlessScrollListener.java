// Stand-in for the load-more list library's EndlessScrollListener (not served): asks for the next page
// when a ListView is scrolled to within visibleThreshold rows of its end.
package loadmore.list.scroll.listener;

import android.widget.AbsListView;
import android.widget.ListView;

import loadmore.list.scroll.config.ScrollConfig;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private final int visibleThreshold;
    private int page;
    private int lastTotal;
    private boolean loading;
    private boolean finished;

    public EndlessScrollListener(ScrollConfig config) {
        this.visibleThreshold = config.visibleThreshold;
        this.page = config.startPage;
    }

    /** Loads the given page; returns how many rows were asked for (0 when there is nothing more). */
    public abstract int onLoadMore(int page, int totalItemsCount, ListView view);

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        if (totalCount < lastTotal) { // the list was reset
            lastTotal = totalCount;
            loading = false;
            finished = false;
        }
        if (loading && totalCount > lastTotal) {
            loading = false;
            lastTotal = totalCount;
        }
        if (!loading && !finished && totalCount > 0
                && firstVisible + visibleCount + visibleThreshold >= totalCount && view instanceof ListView) {
            page++;
            loading = true;
            lastTotal = totalCount;
            finished = onLoadMore(page, totalCount, (ListView) view) <= 0;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
