/*
 * Runnable that reports the feed item at a stored position as viewed, handing it to the list's
 * FanFeedAdapter only while the social media page is showing.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v7.widget.RecyclerView;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.adapter.FanFeedAdapter;

final class FanFeedNotifyTask implements Runnable {
    private final FanFeedListFragment owner;
    private final int position;

    @Override
    public final void run() {
        FanFeedListFragment f = owner;
        int positionEnd = position;
        // Tracking is skipped when the recycler view is null, MainActivity.currentPage is not
        // "SocialMedia" (case ignored), or the static isPaused flag is set.
        if (f.recyclerView != null && "SocialMedia".equalsIgnoreCase(MainActivity.currentPage) && !FanFeedListFragment.isPaused) {
            RecyclerView.Adapter adapter = f.recyclerView.getAdapter();
            // instanceof is also false for a null adapter, so no separate null check is needed.
            if (adapter instanceof FanFeedAdapter) {
                ((FanFeedAdapter) adapter).trackFeedView(positionEnd);
            }
        }
    }

    FanFeedNotifyTask(FanFeedListFragment updateOwner, int positionEnd) {
        owner = updateOwner;
        position = positionEnd;
    }
}
