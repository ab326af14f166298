/*
 * Scrolls the reply list to a position, falling back to the last item when the position is out of
 * range.
 */
package mobi.quarador.music.standard;

final class ReplyScrollRunnable implements Runnable {
    private final FanFeedReplyActivity activity;

    private final int position;

    @Override
    public final void run() {
        FanFeedReplyActivity activity = this.activity;
        int position = this.position;
        int self = activity.replyAdapter.getItemCount() - 1;
        // With 5 replies, 2 scrolls to 2, while -1 or 7 scroll to 4; an empty adapter gives -1.
        if (position >= 0 && position <= self) {
            activity.recyclerView.a(position);
        } else {
            activity.recyclerView.a(self);
        }
    }

    ReplyScrollRunnable(FanFeedReplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

}
