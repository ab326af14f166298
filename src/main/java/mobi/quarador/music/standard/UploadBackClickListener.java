/*
 * Click handler for the upload screen's back control that calls the activity's onBackPressed,
 * giving it the same handling as the system back key.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class UploadBackClickListener implements View.OnClickListener {

    private final NotzzUploadActivity activity;

    UploadBackClickListener(NotzzUploadActivity notzzUploadActivity) {
        activity = notzzUploadActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
