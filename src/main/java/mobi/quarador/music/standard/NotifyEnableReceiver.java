/*
 * Acts on the broadcast that SysApplication.sendNotifyEnableWait builds: a true "enabled" extra
 * refreshes the main page, while a false or absent one dismisses the progress dialog.
 */
package mobi.quarador.music.standard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotifyEnableReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NotifyEnableReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing "enabled" extra counts as false, which hides the wait cursor.
        Boolean enabled = Boolean.valueOf(intent.getBooleanExtra("enabled", false));
        new StringBuilder("notifyWaitCursor - action: ").append(action).append(", enabled: ").append(enabled);
        // Actions other than "notify_enable_wait" are ignored.
        if ("notify_enable_wait".equals(action)) {
            // MyStarCountCallback sends false after its star count refetch, so that path ends here
            // by dismissing the dialog.
            if (enabled.booleanValue()) {
                activity.refreshMainPage();
            } else {
                activity.dismissProgressDialog();
            }
        }
    }
}
