/*
 * Runnable that shows a short toast on the application context for a boost error code;
 * AddSuperStarCallback posts it to the main looper, since a toast has to be shown from a looper
 * thread.
 */
package mobi.quarador.music.comment;

import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class ErrorToastRunnable implements Runnable {

    private final int errorCode;

    ErrorToastRunnable(int error_code) {
        this.errorCode = error_code;
    }

    @Override
    public final void run() {

        // Codes 14 and 30 have their own messages; any other code, for example 7, falls through to
        // the generic BoostFailToast text.
        if ( 14 == errorCode ) { // Post is not exist
            ToastHelper.makeText(SysApplication.getInstance(),
                    R.string.post_not_exist, Toast.LENGTH_SHORT).show();
            return;
        } else if ( 30 == errorCode ) {
            ToastHelper.makeText(SysApplication.getInstance(),
                    R.string.boost_blocked, Toast.LENGTH_SHORT).show();
            return;
        }

        ToastHelper.makeText(SysApplication.getInstance(),
                R.string.BoostFailToast, Toast.LENGTH_SHORT).show();
    }
}
