/*
 * Stateless dialog button handler that passes the clicked dialog to
 * NotzzUploadActivity.dismissVideoPrompt.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {

    /**
     * Single shared instance, built at class load; the private constructor blocks others.
     */
    static final DialogInterface.OnClickListener instance;

    static {
        instance = new DialogCloseListener();
    }

    private DialogCloseListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotzzUploadActivity.dismissVideoPrompt(dialogInterface);
    }
}
