/*
 * Dereferences replyAdapter with no null check, so it must be set by the time this runnable runs.
 */
package mobi.quarador.music.standard;

/**
 * Clears the selected reply row when run.
 */
final class ReplyLoadRunnable implements Runnable {
    private final FanFeedReplyActivity activity;

    @Override
    public final void run() {
        this.activity.replyAdapter.clearSelection();
    }

    ReplyLoadRunnable(FanFeedReplyActivity activity) {
        this.activity = activity;
    }

}
