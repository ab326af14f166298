/*
 * Scrolls the star board list to a position, clamped into the adapter's range.
 */
package mobi.quarador.music.standard;

final class StarBoardScrollToPosition implements Runnable {
    private final StarBoardActivity activity;
    private final int position;

    StarBoardScrollToPosition(StarBoardActivity starBoardActivity, int position) {
        this.activity = starBoardActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        StarBoardActivity activity = this.activity;
        int position = this.position;
        // With 10 items, lastIndex is 9, so a position of 12 or -3 scrolls to 9. An empty adapter
        // makes lastIndex -1.
        int lastIndex = activity.adapter.getItemCount() - 1;
        // Out-of-range positions fall back to the last item
        activity.recyclerView.scrollToPosition(position < 0 || position > lastIndex ? lastIndex : position);
    }
}
