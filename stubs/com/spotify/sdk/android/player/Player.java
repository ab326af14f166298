// Stand-in for the Spotify Android SDK's Player (streaming service, not served).
package com.spotify.sdk.android.player;

public interface Player {
    interface NotificationCallback {
        void onPlaybackEvent(PlayerEvent event);

        void onPlaybackError(Error error);
    }

    interface OperationCallback {
        void onSuccess();

        void onError(Error error);
    }

    boolean login(String accessToken);

    boolean isLoggedIn();

    void playUri(OperationCallback callback, String uri, int index, int positionMs);

    void pause(OperationCallback callback);

    void resume(OperationCallback callback);

    void seekToPosition(OperationCallback callback, long positionMs);

    Metadata getMetadata();

    PlaybackState getPlaybackState();
}
