/*
 * Shows MainActivity's loading dialog only when none is stored, so repeated posts never stack
 * dialogs. DismissProgressDialogRunnable nulls the field to allow a new one.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;

import quarador.android.a044laoriginalbandaellimon.R;

final class ShowProgressDialogRunnable implements Runnable {
    private final MainActivity activity;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage(activity.getString(R.string.uv_loading));
            // Taps outside the dialog do not cancel it.
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.show();
        }
    }

    ShowProgressDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
