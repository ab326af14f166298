/*
 * Schedules and builds update-reminder notifications and shows the optional-update dialog. On the
 * first optional prompt, showOptionalDialog builds one notification per Fibonacci day and hands
 * each to scheduleNotification. That method sets an elapsed-time alarm which delivers the
 * notification to ReminderNotification. The dialog's Later button posts a MarkerEventV that the
 * splash screen waits for before moving on, while Update opens the store. The static dialog
 * reference is shared with the splash screen, which dismisses and clears it on destroy.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.MarkerEventV;
import mobi.quarador.music.standard.util.amplitude.events.UpgradeVersionReminderEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

import org.greenrobot.eventbus.EventBus;

public final class ReminderScheduler {
    /**
     * Must not exceed the length of fibonacciDays, because the loops index that array from 0 up to
     * this count; both are 9 here.
     */
    public static final int fibonacciCount = 9;
    /**
     * Holds the last dialog from showOptionalDialog statically, so the splash screen can close it
     * in onDestroy.
     */
    public static AlertDialog dialog;
    /**
     * Created eagerly when the class loads, which also reads prefs from the application, so the
     * application instance must already exist at that point.
     */
    private static ReminderScheduler instance = new ReminderScheduler();
    // Days after which each reminder notification fires.
    public static final Integer[] fibonacciDays = {1, 2, 3, 5, 8, 13, 21, 34, 55};

    /**
     * Runs from the Later button; posting the event lets the splash screen continue to the main
     * screen.
     */
    static void onLater() {
        postEvent();
    }

    public static ReminderScheduler getInstance() {
        return instance;
    }

    public SharedPreferences prefs = SysApplication.getInstance().sharedPrefsManager.preferences;

    /**
     * With a MAIN-mode subscriber and a post made from the main thread, EventBus runs the
     * subscriber before post returns.
     */
    static void postEvent() {
        EventBus.getDefault().post(new MarkerEventV());
    }

    final void showOptionalDialog(final Activity activity) {
        // No dialog is shown for an activity that is destroyed (API 17 and up) or finishing.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The flag records that optional reminders are already scheduled; mandatoryDialog clears
        // it, so a later optional update schedules them again.
        boolean receivedOptional = SysApplication.getInstance().sharedPrefsManager.preferences.getBoolean("OPTIONAL_NOTIFICATION", false);
        if (!receivedOptional) {
            // Schedules days in order and stops after the entry equal to optionalMaxPeriod; for 8
            // that is ids 0 to 4 on days 1, 2, 3, 5 and 8, and a value missing from the table
            // schedules all nine.
            for (int i = 0; i < fibonacciCount; i++) {
                Notification notification = buildNotification(i, "OPTIONAL_NOTIFICATION", activity);
                scheduleNotification(notification, i, activity);
                if (fibonacciDays[i].equals(ConfigManager.config.checkVersion.android.optionalMaxPeriod)) {
                    log("break - OPTION -- ConfigManager.config.getCheckVersion().getAndroid().getOptionalMaxPeriod() = " + ConfigManager.config.checkVersion.android.optionalMaxPeriod);
                    break;
                }
            }
            // commit writes synchronously; clearing the mandatory flag lets a later mandatory
            // update schedule its own reminders.
            prefs.edit()
                    .putBoolean("OPTIONAL_NOTIFICATION", true)
                    .putBoolean("MANDATORY_NOTIFICATION", false)
                    .commit();
        }
        try {
            // Not cancelable, so the user has to pick a button; AlertDialog buttons close the
            // dialog by default.
            dialog = new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(activity.getString(R.string.reminder_optional_dialog_title))
                    .setMessage(activity.getString(R.string.reminder_optional_dialog_message))
                    .setNegativeButton(activity.getString(R.string.reminder_optional_dialog_btn_later),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AmplitudeUtil.writeData("Optional", "Later");
                                    UpgradeVersionReminderEvent.getInstance().send();
                                    onLater();
                                }
                            })
                    .setPositiveButton(activity.getString(R.string.reminder_optional_dialog_btn_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AmplitudeUtil.writeData("Optional", "Update");
                                    UpgradeVersionReminderEvent.getInstance().send();
                                    log("google play link = " + activity.getString(R.string.store_link) + activity.getPackageName());
                                    Intent intent = new Intent("android.intent.action.VIEW",
                                            Uri.parse(activity.getString(R.string.store_link) + activity.getPackageName()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                    // After the store opens the activity finishes, and no event is
                                    // posted on this path.
                                    activity.finish();
                                }
                            })
                    .create();
            dialog.show();
        } catch (Exception e) {
            Log.e("ReminderUtil", "optionalDialog Exception e = " + e);
        }
    }

    /**
     * The PendingIntent uses id as its request code, so calling again with the same id replaces
     * that alarm and its notification extra instead of adding a second one.
     */
    public static void scheduleNotification(Notification notification, int id, Context context) {
        log("scheduleNotification fib[" + id + "] = " + fibonacciDays[id]);
        Intent notificationIntent = new Intent(context, ReminderNotification.class);
        log("SystemClock.elapsedRealtime() = " + SystemClock.elapsedRealtime());
        // Days become milliseconds through AlarmManager.INTERVAL_DAY (86,400,000) as a long; day
        // 55 gives 4,752,000,000 ms, past the int range.
        long futureInMillis = SystemClock.elapsedRealtime() + (AlarmManager.INTERVAL_DAY * fibonacciDays[id]);
        log("SystemClock.elapsedRealtime() = " + SystemClock.elapsedRealtime());
        log("(AlarmManager.INTERVAL_DAY * FIBONACCI_ARRAY[id]) = " + (AlarmManager.INTERVAL_DAY * fibonacciDays[id]));
        notificationIntent.putExtra("reminder_notification_id", id);
        notificationIntent.putExtra("reminder_notification", notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot, including sleep, but does not wake the device; a due
        // alarm is delivered once the device is awake.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, futureInMillis, pendingIntent);
    }

    /**
     * The title argument only picks the target screen and the banner text; the notification's
     * visible title is the app name.
     */
    public static Notification buildNotification(int id, String title, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gcm_icon);
        Resources res = context.getResources();
        int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
        // Uses gcm_icon scaled to half the system large-icon size, e.g. 128 by 128 px becomes 64
        // by 64 px.
        Bitmap largeIcon = Bitmap.createScaledBitmap(bitmap, width / 2, height / 2, false);
        Intent notificationIntent;
        String notificationBannerString;
        // Mandatory reminders open SplashActivity, which runs the version check again; all others
        // open MainActivity.
        if (title.equals("MANDATORY_NOTIFICATION")) {
            notificationIntent = new Intent(context, mobi.quarador.music.standard.util.reminder.SplashActivity.class);
            notificationBannerString = context.getString(R.string.reminder_mandatory_banner);
        } else {
            notificationIntent = new Intent(context, MainActivity.class);
            notificationBannerString = context.getString(R.string.reminder_optional_banner);
        }
        // Action and extra are OPTIONAL_NOTIFICATION for both kinds, so they do not tell a
        // mandatory tap from an optional one.
        notificationIntent.setAction("OPTIONAL_NOTIFICATION");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("OPTIONAL_NOTIFICATION", "OPTIONAL_NOTIFICATION");
        // Request code id keeps each day's content intent a separate PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        NotificationCompat.Builder n = builder
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(notificationBannerString)
                .setSmallIcon(R.drawable.push_icon);
        n.setLargeIcon(largeIcon);
        n.setContentIntent(pendingIntent);
        return n.build();
    }

    private static void log(String message) {
        // Debug output is intentionally discarded.
    }
}
