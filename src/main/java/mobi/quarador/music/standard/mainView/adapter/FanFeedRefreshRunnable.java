/*
 * Runs on the adapter's handler after a post is removed and asks the adapter's fragment to nudge
 * its recycler view.
 */
package mobi.quarador.music.standard.mainView.adapter;

final class FanFeedRefreshRunnable implements Runnable {
    private final FanFeedAdapter adapter;

    @Override
    public final void run() {
        this.adapter.fragment.nudgeRecyclerView();
    }

    FanFeedRefreshRunnable(FanFeedAdapter adapter) {
        this.adapter = adapter;
    }
}
