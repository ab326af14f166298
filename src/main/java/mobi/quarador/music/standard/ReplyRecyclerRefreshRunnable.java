package mobi.quarador.music.standard;

/**
 * Wraps replyAdapter.refresh() so the call can be posted and run later.
 */
final class ReplyRecyclerRefreshRunnable implements Runnable {
    private final CommentReplyActivity activity;

    @Override
    public final void run() {
        activity.replyAdapter.refresh();
    }

    ReplyRecyclerRefreshRunnable(final CommentReplyActivity activity) {
        this.activity = activity;
    }
}
