package mobi.quarador.music.standard;

/**
 * Refreshes the comment adapter when run.
 */
final class CommentRefreshRunnable implements Runnable {
    private final FanFeedCommentActivity activity;

    @Override
    public final void run() {
        this.activity.adapter.refresh();
    }

    CommentRefreshRunnable(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
