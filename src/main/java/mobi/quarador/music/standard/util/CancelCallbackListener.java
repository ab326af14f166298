/*
 * Public dialog cancel listener that passes a cancel to the wrapped callback's onCancelled. The
 * callback has to implement CancelableCallback, because onCancel casts it.
 */
package mobi.quarador.music.standard.util;

import android.content.DialogInterface;

public final class CancelCallbackListener implements DialogInterface.OnCancelListener {

    private final Callback callback;

    @Override
    public final void onCancel(DialogInterface dialog) {
        ((CancelableCallback) callback).onCancelled();
    }

    public CancelCallbackListener(Callback callback) {
        this.callback = callback;
    }
}
