/*
 * Public click listener that dismisses the dialog and then calls onConfirmed, skipping the call
 * when the callback is null.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.view.View;

public final class DismissCallbackClickListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final Callback callback;

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirmed();
        }
    }

    public DismissCallbackClickListener(AlertDialog dialog, Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
}
