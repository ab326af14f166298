/*
 * Handles a notzz push payload. If MainActivity has a notzz fragment position, it reads the
 * notzzid entry, opens that single page through NavigationHelper and records the deep link.
 */
package mobi.quarador.music.standard;

import java.util.Map;

import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class NotzzPushRunnable implements Runnable {
    private final MainActivity activity;
    private final Map data;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Map data = this.data;
        if (MainActivity.notzzFragmentPosition != -1) {
            long notzzId;
            // A missing key gives -1, which the check for a value above zero skips. A non-numeric
            // string makes Long.parseLong throw NumberFormatException, and the cast expects the
            // value to be a String.
            if (data.get("notzzid") != null) {
                notzzId = Long.parseLong((String) data.get("notzzid"));
            } else {
                notzzId = -1;
            }
            if (notzzId > 0) {
                NavigationHelper.openSinglePage(activity.getApplicationContext(), notzzId, null);
                AmplitudeUtil.writeDeepLink("open_notzz&notzzid", String.valueOf(notzzId));
                AmplitudeUtil.sendPostEvents();
            }
        }
    }

    NotzzPushRunnable(MainActivity activity, Map data) {
        this.activity = activity;
        this.data = data;
    }
}
