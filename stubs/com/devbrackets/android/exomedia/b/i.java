// Stand-in for ExoMedia's time formatter under its shrunk name (com.devbrackets.android.exomedia.b.i, not served).
package com.devbrackets.android.exomedia.b;

import java.util.Locale;

public final class i {
    private i() { }

    /** Formats milliseconds as m:ss, or h:mm:ss from an hour on; negative times as 0:00. */
    public static String a(long ms) {
        long seconds = Math.max(ms, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%d:%02d", minutes, secs);
    }
}
