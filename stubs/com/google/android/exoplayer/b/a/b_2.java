// Stand-in for the ExoPlayer r1 demo player's listener under its shrunk name (com.google.android.exoplayer.b.a.b, not served).
package com.google.android.exoplayer.b.a;

public interface b_2 {
    /** The state changed: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended. */
    void a(boolean playWhenReady, int playbackState);

    void a(Exception e);
}
