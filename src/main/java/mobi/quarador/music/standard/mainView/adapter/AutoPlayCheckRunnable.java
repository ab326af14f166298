/*
 * Checks, after a delay, whether a feed card is still at the top of a linear list and, if it is,
 * records a view of it through the adapter. FanFeedAdapter schedules it when the first card
 * attaches. run reads the fragment's recycler view only when it fires, so a list that has scrolled
 * away or been torn down by then logs nothing.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import mobi.quarador.music.standard.mainView.FanFeedListFragment;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

final class AutoPlayCheckRunnable implements Runnable {
    private final FanFeedAdapter adapter;

    private final int position;

    @Override
    public final void run() {
        FanFeedAdapter adapter = this.adapter;
        int position = this.position;
        boolean completelyVisible = false;

        VideoRecyclerView recyclerView = adapter.fragment.recyclerView;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = adapter.fragment.recyclerView.getLayoutManager();
            if (layoutManager != null && (layoutManager instanceof LinearLayoutManager)) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;

                // The card counts as shown when it is the first fully visible item or the first
                // partly visible one; e.g. position 0 half cut off at the top still passes.
                if (position == manager.findFirstCompletelyVisibleItemPosition() || (manager.findFirstVisibleItemPosition() == position && position == manager.findFirstVisibleItemPosition())) {
                    completelyVisible = true;
                }
            }
        }

        // Skipped while the feed fragment is paused, and trackFeedView drops repeat calls for the
        // same attachment.
        if (completelyVisible && !FanFeedListFragment.isPaused) {
            adapter.trackFeedView(position);
        }
    }

    AutoPlayCheckRunnable(FanFeedAdapter adapter, int position) {
        this.adapter = adapter;

        this.position = position;
    }
}
