/*
 * Handles the later button of an optional-update dialog: it records the Optional/Later choice in
 * analytics, sends the upgrade-reminder event, then closes the dialog.
 */
package mobi.quarador.music.standard.util.reminder;

import android.content.DialogInterface;

import mobi.quarador.music.standard.util.amplitude.events.UpgradeVersionReminderEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class DismissLaterListener implements DialogInterface.OnClickListener {
    final ReminderScheduler scheduler;

    public DismissLaterListener(ReminderScheduler reminderScheduler) {
        scheduler = reminderScheduler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AmplitudeUtil.writeData("Optional", "Later");
        UpgradeVersionReminderEvent.getInstance().send();
        // Only the dialog is closed here; no event is posted to move the user on.
        dialog.dismiss();
    }
}
