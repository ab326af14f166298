/*
 * Toggles between the comment popup and the keyboard from one button. A showing popup is dismissed
 * and nothing else happens. Otherwise the popup is brought up and the button icon switches to the
 * keyboard image.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import quarador.android.a044laoriginalbandaellimon.R;

final class CommentKeyboardToggleListener implements View.OnClickListener {
    private final FanFeedCommentActivity activity;

    @Override
    public final void onClick(View v) {
        FanFeedCommentActivity activity = this.activity;
        if (activity.commentPopup.isShowing()) {
            activity.commentPopup.dismiss();
            return;
        }
        // When opened is set, only showAtBottom runs and the icon switches to the keyboard.
        if (activity.commentPopup.opened) {
            activity.commentPopup.showAtBottom();
            FanFeedCommentActivity.setIconResource(activity.articonButton, R.drawable.keyboard_icon);
            return;
        }

        // First opening: focus the field, start showWhenReady and ask for the soft keyboard, in
        // that order.
        activity.editText.setFocusableInTouchMode(true);
        activity.editText.requestFocus();
        activity.commentPopup.showWhenReady();
        Object systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The instanceof check also skips the keyboard request when the service lookup returns
        // null.
        if (systemService instanceof InputMethodManager) {
            ((InputMethodManager) systemService).showSoftInput(activity.editText, InputMethodManager.SHOW_IMPLICIT);
        }

        // The icon is set whichever way the popup was opened, so the button offers the keyboard
        // while the popup shows.
        FanFeedCommentActivity.setIconResource(activity.articonButton, R.drawable.keyboard_icon);
        // Only the first-opening path minimizes the video; the opened path returns before this.
        activity.minimizeVideo();
    }

    CommentKeyboardToggleListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
