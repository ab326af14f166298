// Stand-in for the YouTube Android Player API's error-dialog texts under its shrunk name
// (com.google.android.youtube.player.internal.ak, not served).
package com.google.android.youtube.player.internal;

import android.content.Context;

public final class ak {
    public final String b = "Get YouTube";
    public final String c = "This app won't run without the YouTube app, which is missing from your device.";
    public final String d = "Get YouTube";
    public final String e = "Enable YouTube";
    public final String f = "This app won't work unless you enable the YouTube app.";
    public final String g = "Enable YouTube";
    public final String h = "Update YouTube";
    public final String i = "This app won't work unless you update the YouTube app.";
    public final String j = "Update YouTube";

    public ak(Context context) {
    }
}
