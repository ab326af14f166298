/*
 * Runnable that PageChangeListener posts 300 ms after paging goes idle on the Notzz page; it calls
 * the activity's store, feed and live FAB updates with true to bring them back.
 */
package mobi.quarador.music.standard;

final class DelayedViewRefresh implements Runnable {
    private final PageChangeListener listener;

    @Override
    public final void run() {
        PageChangeListener syncTwo = listener;
        syncTwo.activity.updateFab(syncTwo.activity.storeFab, true);
        syncTwo.activity.updateFeedFab(true, true);
        syncTwo.activity.updateLiveFab(true);
    }

    DelayedViewRefresh(PageChangeListener listener) {
        this.listener = listener;
    }
}
