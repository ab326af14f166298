/*
 * Decides, on an autoStart broadcast passed between cooperating apps, whether this app should
 * close its active screen or launch MainActivity. The sender's package comes from the
 * autoStartFrom extra and is compared with this app's own package name from resources. A match
 * means the broadcast came from this app, so a close-active broadcast goes out instead. Otherwise
 * the play-mode extra chooses between two checks: a single named target, or a list of targets in
 * which this app starts only when its entry comes right after the sender's.
 */
package mobi.quarador.music.standard.apkCommunication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.ArrayList;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.IntentActions;

public class ApkCommunicationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugUtils.logCaller();
        // Only the autoStart action is handled; any other action returns without effect.
        if (intent.getAction().equals("mobi.quarador.music.standard.apkCommunication.autoStart")) {
            DebugUtils.logCaller();
            String stringExtra = intent.getStringExtra("mobi.quarador.music.standard.apkCommunication.autoStartFrom");
            String string = context.getString(R.string.selfApkPackageName);
            // The autoStartFrom extra is required, since equals is called on it directly; the
            // result is true only for a broadcast this app sent itself.
            boolean equals = stringExtra.equals(string);
            String stringExtra2 = intent.getStringExtra("mobi.quarador.music.standard.apkCommunication.autoStartPlayMode");
            DebugUtils.logCaller();
            DebugUtils.logCaller();
            DebugUtils.logCaller();
            // A self-sent broadcast only asks the active screen to close and never starts an
            // activity.
            if (equals) {
                DebugUtils.logCaller();
                context.sendBroadcast(new Intent(IntentActions.ACTION_CLOSE_ACTIVE));
            } else if (stringExtra2.equals("mobi.quarador.music.standard.apkCommunication.autoStartPlayModeRandomDisc")) {
                String stringExtra3 = intent.getStringExtra("mobi.quarador.music.standard.apkCommunication.autoStartTarget");
                DebugUtils.logCaller();
                // Starts MainActivity only when the single target names this app's package; a
                // missing target or another package does nothing.
                if (stringExtra3 != null && string.equals(stringExtra3)) {
                    DebugUtils.logCaller();
                    Intent intent2 = new Intent(context, MainActivity.class);
                    intent2.setFlags(335544320);
                    context.startActivity(intent2);
                }
            } else if (stringExtra2.equals("mobi.quarador.music.standard.apkCommunication.autoStartPlayModeAssingDiscListRandomSong")) {
                ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("mobi.quarador.music.standard.apkCommunication.autoStartTarget");
                new StringBuilder("startList : ").append(stringArrayListExtra);
                DebugUtils.logCaller();
                if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
                    // Index of the sender in the list; it stays 0 when the sender is absent, so an
                    // unknown sender is treated like the first entry.
                    int i = 0;
                    for (int i2 = 0; i2 < stringArrayListExtra.size(); i2++) {
                        if (stringArrayListExtra.get(i2).equals(stringExtra)) {
                            i = i2;
                            break;
                        }
                    }
                    // Index of this app in the list, with the same fallback to 0 when absent.
                    int i3 = 0;
                    for (int i4 = 0; i4 < stringArrayListExtra.size(); i4++) {
                        if (stringArrayListExtra.get(i4).equals(string)) {
                            i3 = i4;
                            break;
                        }
                    }
                    // start only if this app directly follows the sender in the list (wrapping around)
                    boolean z;
                    // Example: with list [A, B, C], sender A at 0 and this app B at 1, 1 == 0 + 1,
                    // so B starts.
                    if (i3 == i + 1) {
                        z = true;
                    } else {
                        z = false;
                    }
                    // Wrap case: with list [A, B, C], sender C at 2 and this app A at 0, the rule
                    // above fails (0 != 3), but this check sets z true.
                    if (i3 == 0 && i == stringArrayListExtra.size() - 1) {
                        z = true;
                    }
                    if (z) {
                        stringArrayListExtra.get(i3);
                        DebugUtils.logCaller();
                        DebugUtils.logCaller();
                        Intent intent3 = new Intent(context, MainActivity.class);
                        intent3.setFlags(335544320);
                        context.startActivity(intent3);
                    }
                }
            }
        }
    }
}
