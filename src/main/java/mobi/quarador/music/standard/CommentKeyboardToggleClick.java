/*
 * Toggles between the sticker (articon) popup and the soft keyboard from the articon button. The
 * icon is switched to keyboard_icon whenever the popup is shown.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import quarador.android.a044laoriginalbandaellimon.R;

final class CommentKeyboardToggleClick implements View.OnClickListener {
    private final CommentActivity activity;

    CommentKeyboardToggleClick(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(View view) {
        CommentActivity activity = this.activity;
        // Case one: the popup is visible, so this click only closes it.
        if (activity.articonPopup.isShowing()) {
            activity.articonPopup.dismiss();
            return;
        }
        // Case two: the popup was opened before but is hidden now, so it is shown again at the
        // bottom without touching focus or the keyboard.
        if (activity.articonPopup.opened) {
            activity.articonPopup.showAtBottom();
            CommentActivity.setImageSafe(activity.articonButton, R.drawable.keyboard_icon);
            return;
        }
        // Case three: first use. Focus the box and bring up the keyboard alongside the popup, then
        // minimize the video to make room.
        activity.editText.setFocusableInTouchMode(true);
        activity.editText.requestFocus();
        activity.articonPopup.showWhenReady();
        Object systemService = activity.getSystemService("input_method");
        if (systemService instanceof InputMethodManager) {
            ((InputMethodManager) systemService).showSoftInput(activity.editText, 1);
        }
        CommentActivity.setImageSafe(activity.articonButton, R.drawable.keyboard_icon);
        activity.minimizeVideo();
    }
}
