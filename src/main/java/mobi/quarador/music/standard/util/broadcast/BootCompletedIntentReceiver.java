/*
 * Reacts to the boot-completed broadcast by optionally starting the chat head service and then
 * rescheduling reminder notifications from stored progress. Any other action returns before
 * reaching the reminder code.
 */
package mobi.quarador.music.standard.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.reminder.ReminderScheduler;

public class BootCompletedIntentReceiver extends BroadcastReceiver {

	private static final String TAG = "BootCompletedIntentReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Defaults to true, so the service starts after boot unless the setting was saved as
		// false.
		boolean isStart = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean(
				"startWidgetAfterReboot", true);
		String action = intent.getAction();
		if (IntentActions.ACTION_BOOT_COMPLETED.equals(action)) {
			if (isStart) {
				((SysApplication) context.getApplicationContext()).startChatHeadService();
			}
		} else {
			return;
		}

		// Errors from getting the scheduler are dropped silently; errors while reading settings or
		// scheduling are logged by the inner catch.
		try {
			ReminderScheduler scheduler = ReminderScheduler.getInstance();
			try {
				// reschedule the reminders that were pending before the reboot
				int lastNotificationId = scheduler.prefs.getInt("reminder_notification_id", -1);
				SharedPreferences preferences = scheduler.prefs;
				int index = 0;
				int endIndex;
				// The optional setting wins over the mandatory one. endIndex is the configured
				// time's position in fibonacciDays, or -1 when it is not listed.
				if (preferences.getBoolean("OPTIONAL_NOTIFICATION", false)) {
					endIndex = Arrays.asList(ReminderScheduler.fibonacciDays)
							.indexOf(ConfigManager.config.checkVersion.android.optionalMaxPeriod);
				} else if (scheduler.prefs.getBoolean("MANDATORY_NOTIFICATION", false)) {
					endIndex = Arrays.asList(ReminderScheduler.fibonacciDays)
							.indexOf(ConfigManager.config.checkVersion.android.mustMaxPeriod);
				} else {
					endIndex = -1;
				}
				// Scheduling needs a listed end position and a stored id below it. E.g. stored id
				// 2 and end position 5 give a range length of 3, so notifications 0, 1 and 2 are
				// built and scheduled, counting from 0 rather than from the stored id.
				if (endIndex != -1 && lastNotificationId != -1 && lastNotificationId < endIndex) {
					int length = Arrays.copyOfRange(ReminderScheduler.fibonacciDays, lastNotificationId, endIndex).length;
					for (; index < length; index++) {
						ReminderScheduler.scheduleNotification(
								ReminderScheduler.buildNotification(index, "OPTIONAL_NOTIFICATION", context),
								index, context);
					}
				}
			} catch (Exception e) {
				Log.e("ReminderUtil", "addNotify Exception e = " + e);
			}
		} catch (Exception e) {

		}

	}
}
