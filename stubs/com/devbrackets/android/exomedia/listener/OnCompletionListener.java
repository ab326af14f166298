// Stand-in for ExoMedia's OnCompletionListener (not served): the video played to its end.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
