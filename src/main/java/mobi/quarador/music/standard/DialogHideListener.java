/*
 * Stateless dialog button handler that passes the clicked dialog to
 * NotzzUploadActivity.dismissUploadPrompt.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class DialogHideListener implements DialogInterface.OnClickListener {

    /**
     * Single shared instance, used as the cancel button of the photo source replace prompt.
     */
    static final DialogInterface.OnClickListener instance;

    static {
        instance = new DialogHideListener();
    }

    private DialogHideListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotzzUploadActivity.dismissUploadPrompt(dialogInterface);
    }
}
