// Stand-in for the YouTube Android Player API's initialization result under its shrunk name (com.google.android.youtube.player.d, not served).
package com.google.android.youtube.player;

public enum d_2 {
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED
}
