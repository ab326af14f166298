/*
 * Once the Spotify player has initialized, registers SpotifyManager as its notification and
 * connection-state callback, so playback events and login results reach the manager. A failure is
 * only logged. It uses manager.player rather than the argument, and does nothing while that field
 * is null.
 */
package mobi.quarador.music.standard.streaming;

import android.util.Log;

import com.spotify.sdk.android.player.SpotifyPlayer;

public final class PlayerInitObserver implements SpotifyPlayer.InitializationObserver {
    final SpotifyManager manager;

    public PlayerInitObserver(SpotifyManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onInitialized(SpotifyPlayer spotifyPlayer) {
        if (manager.player != null) {
            manager.player.addNotificationCallback(manager);
            manager.player.addConnectionStateCallback(manager);
            return;
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        Log.e("SpotifyMusic", "Could not initialize player: " + throwable.getMessage());
    }
}
