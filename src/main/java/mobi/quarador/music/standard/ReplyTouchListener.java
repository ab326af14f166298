/*
 * Dismisses the reply keyboard popup, if there is one, on any touch. It returns false so the
 * touched view still gets and handles the event.
 */
package mobi.quarador.music.standard;

import android.view.MotionEvent;
import android.view.View;

final class ReplyTouchListener implements View.OnTouchListener {
    private final CommentReplyActivity activity;

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final CommentReplyActivity a = activity;
        if (a.keyboardPopup != null) {
            a.keyboardPopup.dismiss();
        }
        return false;
    }

    ReplyTouchListener(final CommentReplyActivity activity) {
        this.activity = activity;
    }
}
