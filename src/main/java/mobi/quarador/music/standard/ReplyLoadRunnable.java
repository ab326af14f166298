package mobi.quarador.music.standard;

/**
 * Asks the reply adapter for its next page when run.
 */
final class ReplyLoadRunnable implements Runnable {
    private final FanFeedReplyActivity activity;

    @Override
    public final void run() {
        this.activity.replyAdapter.loadNextPage();
    }

    ReplyLoadRunnable(FanFeedReplyActivity activity) {
        this.activity = activity;
    }

}
