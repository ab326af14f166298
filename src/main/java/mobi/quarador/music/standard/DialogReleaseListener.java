/*
 * Stateless dialog button handler that passes the clicked dialog to
 * NotzzUploadActivity.dismissRemovePrompt.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class DialogReleaseListener implements DialogInterface.OnClickListener {

    /**
     * Single shared instance, built at class load; the private constructor blocks others.
     */
    static final DialogInterface.OnClickListener instance;

    static {
        instance = new DialogReleaseListener();
    }

    private DialogReleaseListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotzzUploadActivity.dismissRemovePrompt(dialogInterface);
    }
}
