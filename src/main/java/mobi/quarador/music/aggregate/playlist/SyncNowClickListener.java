/*
 * Calls PlaylistAdapter.syncNow with the dialog it was built with when the dialog's sync-now
 * region is tapped.
 */
package mobi.quarador.music.aggregate.playlist;

import android.app.AlertDialog;
import android.view.View;

final class SyncNowClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        PlaylistAdapter.syncNow(dialog);
    }

    SyncNowClickListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    private final AlertDialog dialog;
}
