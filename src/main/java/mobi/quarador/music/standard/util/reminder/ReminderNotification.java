/*
 * Receives the alarm broadcasts set by the reminder scheduler and posts the notification carried
 * in the intent extras.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class ReminderNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = intent.getParcelableExtra("reminder_notification");
            int id = intent.getIntExtra("reminder_notification_id", 0);
            // All notifications of the app are cleared first, so the new reminder replaces
            // whatever was showing; it is posted under the id from the extras, or 0 if that extra
            // is absent.
            manager.cancelAll();
            manager.notify(id, notification);
            // The id just posted is saved in the default shared preferences under the same key.
            prefs.edit().putInt("reminder_notification_id", id).apply();
        } catch (Exception e) {
            Log.e("ReminderNotification", "onReceive Exception = " + e);
        }
    }
}
