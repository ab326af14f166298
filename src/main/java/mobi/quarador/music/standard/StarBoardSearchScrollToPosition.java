/*
 * Scrolls the search results list to a position, clamped into range. StarBoardSearchEnsureVisible
 * posts it.
 */
package mobi.quarador.music.standard;

final class StarBoardSearchScrollToPosition implements Runnable {
    private final StarBoardSearchActivity activity;
    private final int position;

    StarBoardSearchScrollToPosition(StarBoardSearchActivity starBoardSearchActivity, int position) {
        this.activity = starBoardSearchActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        StarBoardSearchActivity activity = this.activity;
        int position = this.position;
        // An empty adapter gives -1 here. With 4 items, a position of 6 scrolls to 3.
        int lastIndex = activity.adapter.getItemCount() - 1;
        // Out-of-range positions fall back to the last item
        activity.recyclerView.scrollToPosition(position < 0 || position > lastIndex ? lastIndex : position);
    }
}
