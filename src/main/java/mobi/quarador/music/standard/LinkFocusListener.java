/*
 * Manages the link field's focus: on gaining focus it logs a tap event, fills an empty field with
 * the http scheme, closes the emoji tab if its popup is showing and forces the keyboard open; on
 * losing focus it empties a field left holding only that prefix.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import mobi.quarador.music.standard.application.SysApplication;

final class LinkFocusListener implements View.OnFocusChangeListener {

    private final NotzzUploadActivity activity;

    LinkFocusListener(NotzzUploadActivity notzzUploadActivity) {
        activity = notzzUploadActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        String str;
        NotzzUploadActivity notzzUploadActivity = activity;
        EditText editText = (EditText) view;
        String string = editText.getText().toString().trim();
        if (z) {
            SysApplication.getInstance().tracker.trackEvent("CreationLinkTap");
            if (TextUtils.isEmpty(string)) {
                str = "http://";
                editText.setText(String.format("%s", str));
                // Index 7 is the end of the seven-character prefix, so typing continues after it.
                editText.setSelection(7);
            }
            // Switching to option tab 0 moves the emoji panel aside so the keyboard can take its
            // place.
            if (notzzUploadActivity.emojiPopup.isShowing()) {
                notzzUploadActivity.showOptionTab(0);
            }
            if (notzzUploadActivity.inputMethodManager != null) {
                notzzUploadActivity.inputMethodManager
                        .toggleSoftInput(view.getId(), InputMethodManager.SHOW_FORCED);
            }
        } else if ("http://".equalsIgnoreCase(string)) {
            editText.setText("");
        }
    }
}
