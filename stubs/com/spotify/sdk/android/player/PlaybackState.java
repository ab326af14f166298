// Stand-in for the Spotify Android SDK's PlaybackState (streaming service, not served): where playback is.
package com.spotify.sdk.android.player;

public class PlaybackState {
    public long positionMs;
}
