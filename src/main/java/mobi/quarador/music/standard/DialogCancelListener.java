/*
 * Stateless dialog button handler that passes the clicked dialog to
 * NotzzUploadActivity.dismissPhotoPrompt.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {

    /**
     * Single shared instance, built at class load; the private constructor blocks others.
     */
    static final DialogInterface.OnClickListener instance;

    static {
        instance = new DialogCancelListener();
    }

    private DialogCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotzzUploadActivity.dismissPhotoPrompt(dialogInterface);
    }
}
