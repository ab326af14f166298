/*
 * Answers a swipe-to-refresh by reloading the star board, unless a load is already running, in
 * which case the spinner is simply turned off.
 */
package mobi.quarador.music.standard;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final StarBoardActivity activity;

    RefreshListener(StarBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        StarBoardActivity sba = activity;
        if (sba.loading) {
            // during loading process, cannot invoke reload operation
            sba.swipeLayout.setRefreshing(false);
        } else
            sba.reload();
    }
}
