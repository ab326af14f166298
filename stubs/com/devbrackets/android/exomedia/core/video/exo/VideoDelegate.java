// Stand-in for ExoMedia's video view delegate (not served): holds the media player of a video surface.
package com.devbrackets.android.exomedia.core.video.exo;

import com.devbrackets.android.exomedia.core.b.a_2;

public class VideoDelegate {
    private final a_2 player;

    VideoDelegate(a_2 player) {
        this.player = player;
    }

    /** The media player. */
    public a_2 k() {
        return player;
    }
}
