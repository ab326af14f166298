/*
 * Scrolls the comment list to a position clamped into range. After a 100 ms delay it runs
 * CommentBoostScrollRunnable to line up the item's boost option.
 */
package mobi.quarador.music.standard;

final class CommentScrollRunnable2 implements Runnable {
    private final CommentActivity activity;
    private final int position;

    CommentScrollRunnable2(CommentActivity commentActivity, int position) {
        this.activity = commentActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        CommentActivity activity = this.activity;
        int position = this.position;
        int lastIndex = activity.commentAdapter.getItemCount() - 1;
        // Out-of-range positions fall back to the last item. With 5 items, lastIndex is 4, so 7 or
        // -1 become 4. An empty adapter gives -1.
        activity.recyclerView.a(position >= 0 && position <= lastIndex ? position : lastIndex);
        // Delayed so the views at the new scroll position exist when findViewByPosition looks them
        // up.
        activity.recyclerView.postDelayed(new CommentBoostScrollRunnable(activity, position), 100L);
    }
}
