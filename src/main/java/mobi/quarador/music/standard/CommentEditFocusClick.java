/*
 * Focuses the comment box on a click and asks the system to show the soft keyboard for it.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CommentEditFocusClick implements View.OnClickListener {
    private final CommentActivity activity;

    CommentEditFocusClick(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(View view) {
        CommentActivity activity = this.activity;
        // A view that is not focusable in touch mode ignores requestFocus while the device is in
        // touch mode, so this must come first.
        activity.editText.setFocusableInTouchMode(true);
        activity.editText.requestFocus();
        Object systemService = activity.getSystemService("input_method");
        // The instanceof test also covers a null service, in which case the keyboard is simply not
        // shown. The flag 1 is SHOW_IMPLICIT.
        if (systemService instanceof InputMethodManager) {
            ((InputMethodManager) systemService).showSoftInput(activity.editText, 1);
        }
    }
}
