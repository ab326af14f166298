/*
 * Stateless dialog button handler that passes the clicked dialog to
 * NotzzUploadActivity.dismissReselectPrompt.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * Single shared instance, used as the cancel button of the sticker replace prompt.
     */
    static final DialogInterface.OnClickListener instance;

    static {
        instance = new DialogDismissListener();
    }

    private DialogDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotzzUploadActivity.dismissReselectPrompt(dialogInterface);
    }
}
