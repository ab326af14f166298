/*
 * Forwards a dialog cancel to onCancelled. onCancel casts the callback, so it must be a
 * CancelableCallback; DialogUtil installs it only after an instanceof check.
 */
package mobi.quarador.music.standard.util;

import android.content.DialogInterface;

final class CallbackCancelListener implements DialogInterface.OnCancelListener {

    private final Callback callback;

    @Override
    public final void onCancel(DialogInterface dialog) {
        ((CancelableCallback) callback).onCancelled();
    }

    CallbackCancelListener(Callback callback) {
        this.callback = callback;
    }
}
