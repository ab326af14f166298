// Stand-in for the YouTube Android Player API's service-repair helper under its shrunk name
// (com.google.android.youtube.player.internal.bd, not served): the YouTube app's package and the intents that fix it.
package com.google.android.youtube.player.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class bd {
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private bd() { }

    /** The package of the YouTube app that the player service comes with. */
    public static String a(Context context) {
        return YOUTUBE_PACKAGE;
    }

    /** Opens the app's settings page, where a disabled app is enabled again. */
    public static Intent a(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }

    /** Opens the app's store page, to install or update it. */
    public static Intent b(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
