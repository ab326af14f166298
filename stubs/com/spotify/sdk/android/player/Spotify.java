// Stand-in for the Spotify Android SDK's Spotify entry point (streaming service, not served): makes and ends players.
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class Spotify {
    private static final Map<Object, SpotifyPlayer> PLAYERS = new HashMap<>();

    private Spotify() { }

    /**
     * The config is ignored, and the observer always hears onInitialized and never onError, unlike
     * the SDK, which can report a failed initialization.
     */
    public static SpotifyPlayer getPlayer(Config config, Object owner, final SpotifyPlayer.InitializationObserver observer) {
        final SpotifyPlayer player = new SpotifyPlayer();
        PLAYERS.put(owner, player);
        if (observer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    observer.onInitialized(player);
                }
            });
        }
        return player;
    }

    public static void destroyPlayer(Object owner) {
        SpotifyPlayer player = PLAYERS.remove(owner);
        if (player != null) {
            player.shutdown();
        }
    }
}
