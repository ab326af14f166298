/*
 * Negative-button handler for the upload progress dialog: it shows a cancelling message, cancels
 * the video upload task if one exists and is not already cancelled, clears the uploading flag and
 * dismisses the dialog.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class CancelUploadListener implements DialogInterface.OnClickListener {

    private final NotzzUploadActivity activity;

    CancelUploadListener(NotzzUploadActivity notzzUploadActivity) {
        activity = notzzUploadActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotzzUploadActivity notzzUploadActivity = activity;
        notzzUploadActivity.progressDialog.setMessage("Cancel...");
        if (notzzUploadActivity.videoUploadTask != null && !notzzUploadActivity.videoUploadTask.isCancelled()) {
            notzzUploadActivity.videoUploadTask.cancel(true);
        }
        // UploadSubmitClickListener returns early while this flag is true, so clearing it lets a
        // new upload start.
        notzzUploadActivity.uploading = false;
        dialogInterface.dismiss();
    }

}
