package mobi.quarador.music.standard;

/**
 * Wraps replyAdapter.clearSelectedPosition() so the call can be posted and run later.
 */
final class ReplyRecyclerRefreshRunnable implements Runnable {
    private final CommentReplyActivity activity;

    @Override
    public final void run() {
        activity.replyAdapter.clearSelectedPosition();
    }

    ReplyRecyclerRefreshRunnable(final CommentReplyActivity activity) {
        this.activity = activity;
    }
}
