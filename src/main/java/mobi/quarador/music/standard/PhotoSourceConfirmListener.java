/*
 * Confirm-button handler for replacing media from a photo source: it clears the current video or
 * photo and then hands the remembered row index to onPhotoPicked.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

import mobi.quarador.music.comment.MediaType;

final class PhotoSourceConfirmListener
        implements DialogInterface.OnClickListener {

    private final NotzzUploadActivity activity;
    /**
     * Row index tapped in the photo source list, kept from when the confirmation dialog was built,
     * since the click's own index refers to the dialog button.
     */
    private final int position;

    PhotoSourceConfirmListener(NotzzUploadActivity notzzUploadActivity, int i) {
        activity = notzzUploadActivity;
        position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotzzUploadActivity notzzUploadActivity = activity;
        int i5 = position;
        if (notzzUploadActivity.mediaType == MediaType.VIDEO) {
            notzzUploadActivity.clearVideo();
        } else {
            notzzUploadActivity.clearPhoto();
        }
        notzzUploadActivity.onPhotoPicked(i5);
    }

}
