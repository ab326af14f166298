/*
 * Handles a sticker chosen from the emoji picker. With no media attached it selects the sticker at
 * once; otherwise it asks first, and only the neutral yes button, through
 * EmojiSelectDialogListener, clears the old media and applies the sticker.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;

import mobi.quarador.music.comment.MediaType;
import mobi.quarador.music.standard.articon.FileCallback;

final class EmojiSelectedListener implements FileCallback {

    private final NotzzUploadActivity activity;

    EmojiSelectedListener(NotzzUploadActivity notzzUploadActivity) {
        activity = notzzUploadActivity;
    }

    @Override
    public final void onFileSelected(File file) {
        NotzzUploadActivity notzzUploadActivity = activity;
        // Any attached media, even another sticker, triggers the confirmation.
        if (notzzUploadActivity.mediaType != MediaType.NONE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(notzzUploadActivity);
            builder.setMessage(
                    String.format(notzzUploadActivity.getResources().getString(R.string.feed_photo_remove_2),
                            notzzUploadActivity.getString(R.string.reselect_emoji)));
            // The positive button carries the cancel label and only runs the shared
            // DialogDismissListener; the neutral button is the one that confirms.
            builder.setPositiveButton(notzzUploadActivity.getString(R.string.upload_dialog_button_cancel),
                    DialogDismissListener.instance);
            builder.setNeutralButton(notzzUploadActivity.getString(R.string.upload_dialog_button_yes),
                    new EmojiSelectDialogListener(notzzUploadActivity, file));
            builder.create().show();
        } else {
            // Nothing to replace, so the name and preview are set directly without clearing.
            notzzUploadActivity.selectedSticker = (file.getName());
            notzzUploadActivity.setPhotoPreview(file.getPath(), MediaType.EMOJIS);
        }
    }
}
