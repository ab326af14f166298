/*
 * Confirm-button handler for replacing the current media with a sticker: it clears the old video
 * or photo, records the sticker file name and previews the file as EMOJIS.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

import java.io.File;

import mobi.quarador.music.comment.MediaType;

final class EmojiSelectDialogListener
        implements DialogInterface.OnClickListener {

    private final NotzzUploadActivity activity;
    private final File file;

    EmojiSelectDialogListener(NotzzUploadActivity notzzUploadActivity, File file) {
        activity = notzzUploadActivity;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotzzUploadActivity notzzUploadActivity = activity;
        // Every type other than VIDEO, including an earlier sticker, is cleared through
        // clearPhoto.
        if (notzzUploadActivity.mediaType == MediaType.VIDEO) {
            notzzUploadActivity.clearVideo();
        } else {
            notzzUploadActivity.clearPhoto();
        }
        // The file name is stored for the later upload, while the full path is used only for the
        // preview.
        notzzUploadActivity.selectedSticker = (this.file.getName());
        notzzUploadActivity.setPhotoPreview(this.file.getPath(), MediaType.EMOJIS);
    }
}
