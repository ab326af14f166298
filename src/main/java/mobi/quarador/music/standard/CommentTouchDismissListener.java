/*
 * Closes the sticker popup on any touch of the view it is attached to. A null popup is skipped.
 */
package mobi.quarador.music.standard;

import android.view.MotionEvent;
import android.view.View;

final class CommentTouchDismissListener implements View.OnTouchListener {
    private final CommentActivity activity;

    CommentTouchDismissListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CommentActivity activity = this.activity;
        if (activity.articonPopup != null) {
            activity.articonPopup.dismiss();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
