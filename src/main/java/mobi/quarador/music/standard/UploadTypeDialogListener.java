/*
 * Dialog button handler that only clears the attached media, using clearVideo when the type is
 * VIDEO and clearPhoto for every other type; unlike the other confirm listeners it starts no
 * picker afterwards.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

import mobi.quarador.music.comment.MediaType;

final class UploadTypeDialogListener implements DialogInterface.OnClickListener {

    private final NotzzUploadActivity activity;

    UploadTypeDialogListener(NotzzUploadActivity notzzUploadActivity) {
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
    }
}
