/*
 * Dismisses the reply screen's articon popup on any touch. Returning false leaves the event
 * unconsumed, so the touched view still gets its normal handling.
 */
package mobi.quarador.music.standard;

import android.view.MotionEvent;
import android.view.View;

final class ReplyDismissTouchListener implements View.OnTouchListener {
    private final FanFeedReplyActivity activity;

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (this.activity.articonPopup != null) {
            this.activity.articonPopup.dismiss();
        }
        return false;
    }

    ReplyDismissTouchListener(final FanFeedReplyActivity activity) {
        this.activity = activity;
    }
}
