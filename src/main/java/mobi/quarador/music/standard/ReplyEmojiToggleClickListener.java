/*
 * Toggles the reply keyboard popup. A showing popup is dismissed. A popup that was opened before
 * is shown again at the bottom. Otherwise the input is focused, the popup is queued to show when
 * ready, and the soft keyboard is requested.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import quarador.android.a044laoriginalbandaellimon.R;

final class ReplyEmojiToggleClickListener implements View.OnClickListener {
    private final CommentReplyActivity activity;

    @Override
    public final void onClick(final View v) {
        final CommentReplyActivity a = activity;
        if (a.keyboardPopup.isShowing()) {
            a.keyboardPopup.dismiss();
            // Returns early, so the button keeps its current icon when the popup closes.
            return;
        } else if (a.keyboardPopup.opened) {
            a.keyboardPopup.showAtBottom();
        } else {
            a.editText.setFocusableInTouchMode(true);
            a.editText.requestFocus();
            a.keyboardPopup.showWhenReady();

            final Object svc = a.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (svc instanceof InputMethodManager) {
                final InputMethodManager imm = (InputMethodManager) svc;
                imm.showSoftInput(a.editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        // Reached only on the two paths that open the popup.
        CommentReplyActivity.setIconResource(a.articonButton, R.drawable.keyboard_icon);
    }

    ReplyEmojiToggleClickListener(final CommentReplyActivity activity) {
        this.activity = activity;
    }
}
