/*
 * Click handler for the reply screen's articon button, stepping through popup and keyboard states
 * kept on FanFeedReplyActivity's articonPopup and editText.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import quarador.android.a044laoriginalbandaellimon.R;

/**
 * Each click takes one step: an open articonPopup is dismissed, else with the keyboard up the
 * popup is shown over it, else the keyboard is raised.
 */
final class ReplyKeyboardToggleListener implements View.OnClickListener {
    private final FanFeedReplyActivity activity;

    @Override
    public final void onClick(final View view) {
        if (this.activity.articonPopup.isShowing()) {
            this.activity.articonPopup.dismiss();
        }
        else if (this.activity.articonPopup.opened) {
            this.activity.articonPopup.showAtBottom();
            FanFeedReplyActivity.setIconResource(this.activity.articonButton, R.drawable.keyboard_icon);
        }
        else {
            // The edit text is made focusable and focused first, because showSoftInput needs a
            // focused view to attach the keyboard to.
            this.activity.editText.setFocusableInTouchMode(true);
            this.activity.editText.requestFocus();
            this.activity.articonPopup.showWhenReady();
            // "input_method" is the Context.INPUT_METHOD_SERVICE name; the instanceof check skips
            // the keyboard request when the service is missing or of another type.
            final Object systemService = this.activity.getSystemService("input_method");
            if (systemService instanceof InputMethodManager) {
                final InputMethodManager inputMethodManager = (InputMethodManager)systemService;
                inputMethodManager.showSoftInput(this.activity.editText, 1);
            }
            // Both showing branches set the keyboard icon; the dismiss branch leaves the icon as
            // it is.
            FanFeedReplyActivity.setIconResource(this.activity.articonButton, R.drawable.keyboard_icon);
        }
    }

    ReplyKeyboardToggleListener(final FanFeedReplyActivity activity) {
        this.activity = activity;
    }
}
