// Stand-in for the Spotify Android SDK's PlayerEvent (streaming service, not served).
package com.spotify.sdk.android.player;

public enum PlayerEvent {
    kSpPlaybackNotifyPlay,
    kSpPlaybackNotifyPause,
    kSpPlaybackNotifyTrackDelivered
}
