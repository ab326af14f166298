/*
 * Receives the Player whose playback ended; WebViewPlayer also calls it on errors.
 */
package com.elderix.sdk.webplayer;

public interface CompletionListener {
    void onCompletion(Player mp);
}
