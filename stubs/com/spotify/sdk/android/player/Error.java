// Stand-in for the Spotify Android SDK's player Error (streaming service, not served).
package com.spotify.sdk.android.player;

public enum Error {
    kSpErrorFailed,
    kSpErrorNotActiveDevice
}
