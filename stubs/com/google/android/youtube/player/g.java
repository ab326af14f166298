// Stand-in for the YouTube Android Player API's initialization-failure listener under its shrunk name (com.google.android.youtube.player.g, not served).
package com.google.android.youtube.player;

public interface g {
    void a(d_2 errorReason);
}
