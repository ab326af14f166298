// Stand-in for the YouTube Android Player API's error-dialog button listener under its shrunk name
// (com.google.android.youtube.player.e, not served): starts the repair intent, when there is one.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

public final class e implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final Intent intent;

    public e(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (intent != null) {
            try {
                activity.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException ignored) {
                // no store or settings screen on this device
            }
        }
        dialog.dismiss();
    }
}
