/*
 * Opens the articon panel only if external storage write permission is already granted. Otherwise
 * it calls setPermissionState(0) and no panel opens.
 */
package mobi.quarador.music.standard;

import android.view.View;

import mobi.quarador.music.aggregate.PermissionHelper;

final class CommentStoragePermissionListener implements View.OnClickListener {
    private final FanFeedCommentActivity activity;

    @Override
    public final void onClick(View v) {
        if (PermissionHelper.hasPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            this.activity.showArticonPanel();
        } else {
            this.activity.setPermissionState(0);
        }

    }

    CommentStoragePermissionListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
