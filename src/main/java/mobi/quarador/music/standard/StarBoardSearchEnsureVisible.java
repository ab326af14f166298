/*
 * Checks whether a position lies inside the fully visible range of the search results list. If it
 * does not, it posts StarBoardSearchScrollToPosition to bring it into view.
 */
package mobi.quarador.music.standard;

final class StarBoardSearchEnsureVisible implements Runnable {
    private final StarBoardSearchActivity activity;
    private final int position;

    StarBoardSearchEnsureVisible(StarBoardSearchActivity starBoardSearchActivity, int position) {
        this.activity = starBoardSearchActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        StarBoardSearchActivity activity = this.activity;
        int position = this.position;
        // Both lookups return -1 when no item is completely visible, so any position of 0 or more
        // then counts as out of view.
        int firstPosition = activity.layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = activity.layoutManager.findLastCompletelyVisibleItemPosition();
        new StringBuilder("scrollPositionInView - position: ").append(position).append(", firstPosition: ")
                .append(firstPosition).append(", lastPosition: ")
                .append(lastPosition);
        // With first 3 and last 8, position 10 scrolls and 5 does not. Scrolling is skipped while
        // there is no adapter, because the posted runnable reads its item count.
        if ((position < firstPosition || position > lastPosition) && activity.adapter != null) {
            activity.recyclerView.post(new StarBoardSearchScrollToPosition(activity, position));
        }
    }
}
