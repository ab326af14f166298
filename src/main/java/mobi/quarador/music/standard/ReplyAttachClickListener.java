/*
 * Handles taps on the reply screen's attach control. If storage write permission is already
 * granted it opens the input popup; otherwise it sets the activity's input state to 0.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.view.View;

import mobi.quarador.music.aggregate.PermissionHelper;

final class ReplyAttachClickListener implements View.OnClickListener {
    private final CommentReplyActivity activity;

    @Override
    public final void onClick(final View v) {
        final CommentReplyActivity a = activity;
        if (PermissionHelper.hasPermissions(a, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            a.showInputPopup();
        } else {
            a.setInputState(0);
        }
    }

    ReplyAttachClickListener(final CommentReplyActivity activity) {
        this.activity = activity;
    }
}
