/*
 * Receives the Player once ready; WebViewPlayer posts the call on its handler.
 */
package com.elderix.sdk.webplayer;

public interface PreparedListener {
    void onPrepared(Player mp);
}
