/*
 * Dismisses the comment popup, if one exists, on any touch of the view this listener is attached
 * to.
 */
package mobi.quarador.music.standard;

import android.view.MotionEvent;
import android.view.View;

final class CommentDismissTouchListener implements View.OnTouchListener {
    private final FanFeedCommentActivity activity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        FanFeedCommentActivity activity = this.activity;
        if (activity.commentPopup != null) {
            activity.commentPopup.dismiss();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally, for
        // example by scrolling.
        return false;
    }

    CommentDismissTouchListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
