/*
 * Confirm-button handler that clears the current video or photo and then launches the system video
 * capture intent, with request code 105 marking the result that comes back to the activity's
 * onActivityResult.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.quarador.music.comment.MediaType;

final class VideoCaptureDialogListener
        implements DialogInterface.OnClickListener {

    private final NotzzUploadActivity activity;

    VideoCaptureDialogListener(NotzzUploadActivity notzzUploadActivity) {
        activity = notzzUploadActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotzzUploadActivity notzzUploadActivity = activity;
        if (notzzUploadActivity.mediaType == MediaType.VIDEO) {
            notzzUploadActivity.clearVideo();
        } else {
            notzzUploadActivity.clearPhoto();
        }
        notzzUploadActivity.startActivityForResult(new Intent("android.media.action.VIDEO_CAPTURE"), 105);
    }
}
