/*
 * Does for the reply screen's editText what CommentFocusClickListener does for the comment screen.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// Focus the input field and show the keyboard
final class ReplyFocusClickListener implements View.OnClickListener {
    private final FanFeedReplyActivity activity;

    @Override
    public final void onClick(View v) {
        FanFeedReplyActivity activity = this.activity;
        // Focusable-in-touch-mode is turned on before requestFocus, because a touch-triggered
        // focus request can otherwise be refused.
        activity.editText.setFocusableInTouchMode(true);
        activity.editText.requestFocus();

        Object systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The instanceof check also covers a null service; without the manager, no keyboard is
        // requested.
        if (systemService instanceof InputMethodManager) {
            ((InputMethodManager) systemService).showSoftInput(activity.editText, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    ReplyFocusClickListener(FanFeedReplyActivity activity) {
        this.activity = activity;
    }

}
