/*
 * Called without arguments by WebViewPlayer.restart, just before it seeks to zero.
 */
package com.elderix.sdk.webplayer;

public interface ReplayListener {
    void onReplay();
}
