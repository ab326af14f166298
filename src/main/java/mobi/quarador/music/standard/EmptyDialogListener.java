/*
 * Shared do-nothing click handler for dialog buttons whose only effect is the dialog's own
 * dismissal on click, such as the upload failure OK button.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener instance;

    static {
        instance = new EmptyDialogListener();
    }

    private EmptyDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
