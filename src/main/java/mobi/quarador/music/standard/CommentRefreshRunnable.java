/*
 * Dereferences the adapter with no null check, so activity.adapter must be set by the time this
 * runs.
 */
package mobi.quarador.music.standard;

/**
 * Clears the highlighted comment row when run.
 */
final class CommentRefreshRunnable implements Runnable {
    private final FanFeedCommentActivity activity;

    @Override
    public final void run() {
        this.activity.adapter.clearHighlight();
    }

    CommentRefreshRunnable(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
