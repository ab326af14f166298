// Stand-in for ExoMedia's OnErrorListener (not served): playback failed; true when handled.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError();
}
