package mobi.quarador.music.standard;

/**
 * Runnable that closes the comment row left open.
 */
final class CommentRunnable implements Runnable {
    private final CommentActivity activity;

    CommentRunnable(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void run() {
        this.activity.commentAdapter.clearOpenedPosition();
    }
}
