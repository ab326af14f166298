/*
 * Shows the articon panel when external storage write permission is already held. Without it, only
 * setInputState(0) is called and no panel opens.
 */
package mobi.quarador.music.standard;

import android.view.View;

import mobi.quarador.music.aggregate.PermissionHelper;

final class ReplyStoragePermissionListener implements View.OnClickListener {
    private final FanFeedReplyActivity activity;

    @Override
    public final void onClick(View v) {
        if (PermissionHelper.hasPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            this.activity.showArticonPanel();
        } else {
            this.activity.setInputState(0);
        }

    }

    ReplyStoragePermissionListener(FanFeedReplyActivity activity) {
        this.activity = activity;
    }
}
