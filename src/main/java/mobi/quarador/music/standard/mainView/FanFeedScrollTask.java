/*
 * Runnable that scrolls the fan feed list to a stored position, or to the last adapter item when
 * the position is out of range.
 */
package mobi.quarador.music.standard.mainView;

final class FanFeedScrollTask implements Runnable {
    private final FanFeedListFragment fragment;
    private final int position;

    @Override
    public final void run() {
        int scrollPos = position;
        FanFeedListFragment f = fragment;
        int lastPos = f.feedAdapter.getItemCount() - 1;
        // With 3 items lastPos is 2, so a position of 4 or -1 scrolls to 2.
        if (scrollPos < 0 || scrollPos > lastPos) {
            f.recyclerView.scrollToPosition(lastPos);
        } else {
            f.recyclerView.scrollToPosition(scrollPos);
        }
    }

    FanFeedScrollTask(FanFeedListFragment updateFragment) {
        position = 0;
        fragment = updateFragment;
    }
}
