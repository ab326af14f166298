/*
 * A dialog button handler that does nothing, shared as one static instance so a cancel button only
 * closes its dialog.
 */
package mobi.quarador.music.standard.util.navigation;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener noOpListener = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) { /* noop */ }

    private NoOpDialogListener() {
        super();
    }

}
