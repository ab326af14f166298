// Stand-in for ExoMedia's OnPreparedListener (ExoMedia 3 with ExoPlayer r1 is not served): the video is ready to play.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
