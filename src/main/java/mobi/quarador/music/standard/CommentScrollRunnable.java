/*
 * Scrolls the comment list to a position, clamped to the last item. It then posts
 * CommentFooterScrollRunnable 100 ms later to align the footer.
 */
package mobi.quarador.music.standard;

final class CommentScrollRunnable implements Runnable {
    private final FanFeedCommentActivity activity;

    private final int position;

    @Override
    public final void run() {
        FanFeedCommentActivity activity = this.activity;
        int position = this.position;
        int last = activity.adapter.getItemCount() - 1;
        // Out-of-range positions fall back to the last item: with 10 items, -1 and 12 both give 9.
        int target = (position < 0 || position > last) ? last : position;
        activity.recyclerView.a(target);
        // The footer step receives the unclamped position, not target.
        activity.recyclerView.postDelayed(new CommentFooterScrollRunnable(activity, position), 100);
    }

    CommentScrollRunnable(FanFeedCommentActivity activity, int position) {
        this.activity = activity;

        this.position = position;
    }

}
