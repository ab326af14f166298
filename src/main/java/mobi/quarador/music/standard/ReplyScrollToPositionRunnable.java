/*
 * Scrolls the reply list to a stored position when posted and run, moving any position outside the
 * list to the last item.
 */
package mobi.quarador.music.standard;

final class ReplyScrollToPositionRunnable implements Runnable {
    private final CommentReplyActivity activity;
    private final int position;

    @Override
    public final void run() {
        final CommentReplyActivity a = activity;
        final int pos = position;
        final int lastIndex = a.replyAdapter.getItemCount() - 1;
        // Negative or too-large positions go to the last index; with 5 items, position 7 or -1
        // scrolls to index 4. With an empty adapter, lastIndex is -1.
        if (pos < 0 || pos > lastIndex) {
            a.recyclerView.scrollToPosition(lastIndex);
        } else {
            a.recyclerView.scrollToPosition(pos);
        }
    }

    ReplyScrollToPositionRunnable(final CommentReplyActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }
}
