/*
 * Left-button handler for the two-button dialog. It dismisses the dialog first, then calls
 * onFirstButton if a callback was supplied.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.view.View;

final class FirstButtonListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final TwoButtonCallback listener;

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onFirstButton();
        }
    }

    FirstButtonListener(AlertDialog dialog, TwoButtonCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }
}
