/*
 * Package-private click listener that closes the dialog, then calls onConfirmed only when a
 * callback exists.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final Callback callback;

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirmed();
        }
    }

    DismissClickListener(AlertDialog dialog, Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
}
