/*
 * Right-button handler for the two-button dialog. It dismisses the dialog and then calls
 * onSecondButton, skipping that call when no callback was given.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.view.View;

final class SecondButtonListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final TwoButtonCallback listener;

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onSecondButton();
        }
    }

    SecondButtonListener(AlertDialog dialog, TwoButtonCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }
}
