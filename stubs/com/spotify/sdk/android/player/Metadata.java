// Stand-in for the Spotify Android SDK's player Metadata (streaming service, not served): the current track.
package com.spotify.sdk.android.player;

public class Metadata {
    public Track currentTrack;

    public static class Track {
        public long durationMs;
    }
}
