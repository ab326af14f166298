/*
 * Runnable that shows an upload failure alert built from a fixed message plus the optional error
 * text, with a single OK button that uses the do-nothing EmptyDialogListener.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;

import quarador.android.a044laoriginalbandaellimon.R;

final class UploadFailedRunnable implements Runnable {

    private final NotzzUploadActivity activity;
    private final String errorMessage;

    UploadFailedRunnable(NotzzUploadActivity notzzUploadActivity, String string) {
        activity = notzzUploadActivity;
        errorMessage = string;
    }

    @Override
    public final void run() {
        NotzzUploadActivity notzzUploadActivity = activity;
        String errorMessage = this.errorMessage;
        // A null error leaves only the base message; otherwise a space joins the two, e.g. the
        // base text followed by " timeout".
        String stringBuilder = new StringBuilder().append(notzzUploadActivity.getString(R.string.upload_failed))
                .append(errorMessage == null ? "" : " " + errorMessage).toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(notzzUploadActivity);
        builder.setTitle(notzzUploadActivity.getResources().getText(R.string.upload_failed_title));
        builder.setMessage(stringBuilder);
        builder.setNeutralButton(notzzUploadActivity.getString(R.string.ok), EmptyDialogListener.instance);
        // The dialog is shown only while the activity is not finishing, so no dialog is attached
        // to an activity that is going away.
        if (!notzzUploadActivity.isFinishing()) {
            builder.create().show();
        }
    }
}
