/*
 * Entry screen that decides on each resume whether an update prompt stands in front of
 * MainActivity. onResume compares the built-in version with the configured mandatory and newest
 * versions. A mandatory update shows a dialog whose only way on is the store, and an optional one
 * shows the scheduler's dialog; otherwise a MarkerEventV is posted. onMessageEvent, registered
 * between onStart and onStop, takes that event, tracks notification launches, then opens
 * MainActivity and finishes.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.talmetec.events.EventParams;
import com.crashlytics.android.Crashlytics;

import quarador.android.a044laoriginalbandaellimon.R;

import io.fabric.sdk.android.Fabric;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.MarkerEventV;
import mobi.quarador.music.standard.util.CloseAppBroadcastReceiver;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.amplitude.events.UpgradeVersionReminderEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends AppCompatActivity {
    public static String launchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().noOpReset();
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        // AppBegin is tracked once per process, guarded by the application-wide flag.
        if (!SysApplication.getInstance().enabledFlag) {
            SysApplication.getInstance().tracker.trackEvent("AppBegin");
            SysApplication.getInstance().enabledFlag = true;
        }
        Uri data = getIntent().getData();
        log("data = " + data);
        // A launch URI is parsed as a deep link and stored on the application object.
        if (data != null) {
            DeepLinkBean deepLinkBean = DeepLinkDispatcher.parse(data.toString());
            SysApplication.getInstance().deepLinkData = deepLinkBean;
        }
        SysApplication.getInstance().noOpReset();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(getApplicationContext(), CloseAppBroadcastReceiver.class)
                .setAction(IntentActions.ACTION_CLOSE_APP)
                .putExtra("packageName", getPackageName())
                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Creates or updates the close-app broadcast PendingIntent with request code 0;
        // FLAG_INCLUDE_STOPPED_PACKAGES lets that broadcast reach the app even while it is
        // stopped.
        PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Notification id 1 is cleared on start, pause and stop; the day-2 reminder alarm also
        // posts under id 1.
        try {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Registering here, before onResume posts, lets the event posted during onResume reach
        // onMessageEvent; onStop unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            ReminderScheduler scheduler = ReminderScheduler.getInstance();
            SysApplication.getInstance().noOpReset();
            boolean isNetwork = SysApplication.getInstance().isNetworkAvailable();
            // Versions are compared as plain numbers with the dots removed.
            long VERSION = Long.parseLong("1.9271.0001".replace(".", ""));
            // A null or non-numeric config value throws here, and the catch below skips the whole
            // check without posting an event.
            long mandatoryVersion = Long.parseLong(ConfigManager.config.checkVersion.android.must.replace(".", ""));
            long optionalVersion = Long.parseLong(ConfigManager.config.checkVersion.android.newest.replace(".", ""));
            // Without network no prompt is shown and the flow goes straight on.
            if (isNetwork) {
                // Mandatory wins: with must at 150, newest at 160 and a current value of 140, only
                // the mandatory dialog appears.
                if (mandatoryVersion > VERSION) {
                    if (isValidForDialog(this)) {
                        // This path posts no event, so the screen stays until the user goes to the
                        // store.
                        mandatoryDialog(scheduler);
                    }
                } else if (optionalVersion > VERSION) {
                    // The optional dialog posts the event only when Later is pressed.
                    scheduler.showOptionalDialog(this);
                } else {
                    scheduler.postEvent();
                }
            } else {
                scheduler.postEvent();
            }
            SysApplication.getInstance().noOpReset();
        } catch (Exception e) {
            log("onResume Exception e = " + e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        try {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static dialog outlives the activity; dismissing and clearing it here keeps it from
        // pointing at this destroyed window.
        if (ReminderScheduler.dialog != null) {
            ReminderScheduler.dialog.dismiss();
            ReminderScheduler.dialog.cancel();
            ReminderScheduler.dialog = null;
        }
    }

    /**
     * Returns false when the activity is destroyed (API 17 and up) or finishing, since a dialog
     * cannot be shown for it then.
     */
    private boolean isValidForDialog(Activity activity) {
        boolean isValid = true;
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            isValid = false;
        } else if (activity == null || activity.isFinishing()) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Runs on the main thread; because onResume posts from the main thread, this executes inside
     * that post call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MarkerEventV event) {
        SysApplication.getInstance().noOpReset();
        Intent intent = getIntent();
        // A launch with action NOTIFICATION may carry a message id and a deep link; whichever are
        // present go into one Notification event.
        if (intent != null && intent.getAction().equals("NOTIFICATION")) {
            String messageid = intent.getStringExtra("MESSAGE_ID");
            String deeplink = intent.getStringExtra("DEEP_LINK_SCHEME");
            EventParams params = new EventParams();
            if (messageid != null) {
                params.putParam("messageid", messageid);
                intent.removeExtra("MESSAGE_ID");
            }
            if (deeplink != null) {
                params.putParam("deeplink", deeplink);
                DeepLinkBean deepLinkBean = DeepLinkDispatcher.parse(deeplink);
                SysApplication.getInstance().deepLinkData = deepLinkBean;
                intent.removeExtra("DEEP_LINK_SCHEME");
            }
            SysApplication.getInstance().tracker.trackEventWithProperties("Notification", params);
            intent.setAction(null);
        }
        Intent intent2 = new Intent(this, MainActivity.class);
        // NO_ANIMATION switches to MainActivity without a transition, and finish takes this screen
        // off the back stack.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent2);
        SysApplication.getInstance().noOpReset();
        finish();
    }

    static private void log(String msg) {
        // Debug output is intentionally discarded.
    }

    /**
     * Works like showOptionalDialog but stops scheduling at mustMaxPeriod, e.g. 3 sets alarms for
     * days 1, 2 and 3, and then shows a store-only dialog.
     */
    private void mandatoryDialog(ReminderScheduler scheduler) {
        // Reminder notifications are scheduled once per mandatory update.
        if (!SysApplication.getInstance().sharedPrefsManager.preferences.getBoolean("MANDATORY_NOTIFICATION", false)) {
            for (int i = 0; i < ReminderScheduler.fibonacciCount; i++) {
                Notification notification = ReminderScheduler.buildNotification(i, "MANDATORY_NOTIFICATION", this);
                ReminderScheduler.scheduleNotification(notification, i, this);
                if (ReminderScheduler.fibonacciDays[i].equals(ConfigManager.config.checkVersion.android.mustMaxPeriod)) {
                    log("break - MANDATORY -- ConfigManager.config.getCheckVersion().getAndroid().getMustMaxPeriod() = " + ConfigManager.config.checkVersion.android.mustMaxPeriod);
                    break;
                }
            }
            // Setting this flag and clearing the optional one makes a later optional update
            // schedule its reminders afresh.
            scheduler.prefs.edit()
                    .putBoolean("MANDATORY_NOTIFICATION", true)
                    .putBoolean("OPTIONAL_NOTIFICATION", false)
                    .commit();
        }
        try {
            // It has no negative button and cannot be cancelled, so the store button is the only
            // way on.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.reminder_mandatory_dialog_title))
                    .setMessage(getString(R.string.reminder_mandatory_dialog_message))
                    .setPositiveButton(getString(R.string.reminder_mandatory_dialog_btn_update),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AmplitudeUtil.writeData("Mandatory", "Y");
                                    UpgradeVersionReminderEvent.getInstance().send();
                                    log("google play link = " + getString(R.string.store_link) + getPackageName());
                                    Intent intent = new Intent("android.intent.action.VIEW",
                                            Uri.parse(getString(R.string.store_link) + getPackageName()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    // After the store opens, this screen finishes.
                                    finish();
                                }
                            })
                    .show();
        } catch (Exception e) {
            Log.e("ReminderUtil", "mandatoryDialog Exception e = " + e);
        }
    }
}
