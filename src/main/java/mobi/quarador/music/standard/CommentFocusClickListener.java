/*
 * On click, makes the comment field focusable, focuses it and asks the input method to show the
 * soft keyboard for it.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CommentFocusClickListener implements View.OnClickListener {
    private final FanFeedCommentActivity activity;

    @Override
    public final void onClick(View v) {
        FanFeedCommentActivity activity = this.activity;
        // Focus is requested before showSoftInput because the keyboard is shown for the focused
        // editText.
        activity.editText.setFocusableInTouchMode(true);
        activity.editText.requestFocus();

        Object systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The instanceof check also skips the request when the service lookup returns null.
        if (systemService instanceof InputMethodManager) {
            ((InputMethodManager) systemService).showSoftInput(activity.editText, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    CommentFocusClickListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
