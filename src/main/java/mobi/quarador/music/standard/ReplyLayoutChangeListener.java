package mobi.quarador.music.standard;

import android.view.View;

/**
 * Keeps the newest reply in view when the list loses height at the bottom, e.g. when the soft
 * keyboard or the sticker panel opens.
 */
final class ReplyLayoutChangeListener implements View.OnLayoutChangeListener {
    private final Runnable scrollToLast;

    ReplyLayoutChangeListener(CommentReplyActivity activity) {
        this.scrollToLast = () -> activity.scrollRecyclerTo(-1);
    }

    ReplyLayoutChangeListener(FanFeedReplyActivity activity) {
        this.scrollToLast = () -> activity.scrollToPosition(-1);
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // -1 scrolls to the last row.
        if (bottom < oldBottom) {
            scrollToLast.run();
        }
    }
}
