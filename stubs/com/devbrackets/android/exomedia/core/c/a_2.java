// Stand-in for ExoMedia's player listener under its shrunk name (com.devbrackets.android.exomedia.core.c.a, not served).
package com.devbrackets.android.exomedia.core.c;

public interface a_2 {
    /** The state changed: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended. */
    void a(boolean playWhenReady, int playbackState);

    void a(com.devbrackets.android.exomedia.core.b.a_2 player, Exception e);

    /** A seek finished. */
    void a();

    void a(int width, int height, int unappliedRotationDegrees);
}
