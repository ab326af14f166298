/*
 * Scrolls the star board to a position only when that item is not fully visible, by posting a
 * StarBoardScrollToPosition to the recycler view.
 */
package mobi.quarador.music.standard;

final class ScrollToPositionTask implements Runnable {
    private final int position;
    private final StarBoardActivity activity;

    ScrollToPositionTask(StarBoardActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        StarBoardActivity activity = this.activity;
        int position = this.position;

        int firstPosition = activity.layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = activity.layoutManager.findLastCompletelyVisibleItemPosition();
        new StringBuilder("scrollPositionInView - position: ").append(position).append(", firstPosition: ")
                .append(firstPosition).append(", lastPosition: ").append(lastPosition);
        // With items 3 to 8 fully visible, position 10 posts a scroll and position 5 does nothing;
        // no scroll is posted while the adapter is null.
        if ((position < firstPosition) || (position > lastPosition)) {
            if (activity.adapter != null) {
                activity.recyclerView.post(new StarBoardScrollToPosition(activity, position));
            }
        }
    }
}
