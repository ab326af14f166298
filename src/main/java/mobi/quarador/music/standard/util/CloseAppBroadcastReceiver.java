/*
 * Shuts the app down when a broadcast names this app's package. It raises the application's
 * closingApp flag. It then lets MainActivity tear down and finish, or, when no MainActivity
 * instance exists, asks MusicService to do it through an ACTION_DESTROY_APP intent.
 */
package mobi.quarador.music.standard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MusicService;

public class CloseAppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing or empty extra makes the broadcast do nothing.
        String packageName = intent.getStringExtra("packageName");
        // 判斷是否有關閉app的廣播且packageName等於自己
        if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
            // 關閉app
            SysApplication.getInstance().closingApp = true;
            // Without a live activity the service performs the teardown instead.
            if(MainActivity.getInstance() == null) {
                final Intent i = new Intent(context, MusicService.class);
                i.setAction(IntentActions.ACTION_DESTROY_APP);
                context.startService(i);
            } else {
                MainActivity.getInstance().destroyApp();
                MainActivity.getInstance().finish();
            }
        }
    }
}
