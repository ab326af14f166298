/*
 * Handles taps on the comment screen's attach control. If storage write permission is already
 * granted it opens the comment popup; otherwise it hands state 0 to the activity.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.view.View;

import mobi.quarador.music.aggregate.PermissionHelper;

final class CommentAttachClickListener implements View.OnClickListener {
    private final CommentActivity activity;

    @Override
    public final void onClick(final View v) {
        final CommentActivity a = activity;
        if (PermissionHelper.hasPermissions(a, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })) {
            a.showCommentPopup();
        } else {
            a.setPermissionState(0);
        }
    }

    CommentAttachClickListener(final CommentActivity activity) {
        this.activity = activity;
    }
}
