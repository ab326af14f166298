// Stand-in for the Spotify Android SDK's player Config (streaming service, not served).
package com.spotify.sdk.android.player;

import android.content.Context;

public class Config {
    final Context context;
    final String accessToken;
    final String clientId;

    public Config(Context context, String accessToken, String clientId) {
        this.context = context;
        this.accessToken = accessToken;
        this.clientId = clientId;
    }
}
