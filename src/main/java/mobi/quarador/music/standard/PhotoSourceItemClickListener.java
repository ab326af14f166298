/*
 * Handles a tap on a photo source row. With no media attached it calls onPhotoPicked with the row
 * index at once; otherwise it shows a confirmation whose neutral yes button gives the same index
 * to PhotoSourceConfirmListener, which clears the old media first.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.comment.MediaType;

final class PhotoSourceItemClickListener implements AdapterView.OnItemClickListener {

    private final NotzzUploadActivity activity;

    PhotoSourceItemClickListener(NotzzUploadActivity notzzUploadActivity) {
        activity = notzzUploadActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        String str;
        NotzzUploadActivity notzzUploadActivity = activity;
        if (notzzUploadActivity.mediaType != MediaType.NONE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(notzzUploadActivity);
            String format = notzzUploadActivity.getString(R.string.feed_photo_remove_2);
            // Row 0 fills the prompt with the capture wording and every other row with the
            // reselect wording, e.g. row 2 reads as a reselect.
            if (i == 0) {
                str = notzzUploadActivity.getString(R.string.open_photo_capture);
            } else {
                str = notzzUploadActivity.getString(R.string.reselect_photo);
            }
            builder.setMessage(String.format(format, str));
            // The positive button carries the cancel label and only runs the shared
            // DialogHideListener.
            builder.setPositiveButton(notzzUploadActivity.getString(R.string.upload_dialog_button_cancel),
                    DialogHideListener.instance);
            builder.setNeutralButton(notzzUploadActivity.getString(R.string.upload_dialog_button_yes),
                    new PhotoSourceConfirmListener(notzzUploadActivity, i));
            builder.create().show();
            // Returning here keeps onPhotoPicked from running before the user confirms.
            return;
        }
        notzzUploadActivity.onPhotoPicked(i);
    }

}
