/*
 * Handles the update button of an optional-update dialog: it records Optional/Update in analytics,
 * sends the upgrade-reminder event, opens this app's store page with a VIEW intent and finishes
 * the host activity.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.amplitude.events.UpgradeVersionReminderEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class GooglePlayUpdateListener implements DialogInterface.OnClickListener {
    final ReminderScheduler scheduler;
    final Activity activity;

    public GooglePlayUpdateListener(ReminderScheduler reminderScheduler, Activity activity) {
        scheduler = reminderScheduler;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AmplitudeUtil.writeData("Optional", "Update");
        UpgradeVersionReminderEvent.getInstance().send();
        log("google play link = " + activity.getString(R.string.store_link) + activity.getPackageName());
        // The URI is the store_link string with the package name appended, so that resource has to
        // end exactly where the package id belongs.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(activity.getString(R.string.store_link) + activity.getPackageName()));
        // NEW_TASK lets the store page open in its own task, apart from this app's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private static void log(String message) {
        // Debug output is intentionally discarded.
    }
}
