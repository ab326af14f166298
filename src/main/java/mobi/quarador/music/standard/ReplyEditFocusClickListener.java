/*
 * Makes the reply input focusable in touch mode, focuses it, and asks the input method service to
 * show the soft keyboard.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ReplyEditFocusClickListener implements View.OnClickListener {
    private final CommentReplyActivity activity;

    @Override
    public final void onClick(final View v) {
        final CommentReplyActivity a = activity;
        a.editText.setFocusableInTouchMode(true);
        a.editText.requestFocus();
        final Object svc = a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service is missing or of another type, the instanceof check skips the keyboard
        // request without an error.
        if (svc instanceof InputMethodManager) {
            final InputMethodManager imm = (InputMethodManager) svc;
            imm.showSoftInput(a.editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    ReplyEditFocusClickListener(final CommentReplyActivity activity) {
        this.activity = activity;
    }
}
