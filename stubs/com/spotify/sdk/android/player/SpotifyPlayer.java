// Stand-in for the Spotify Android SDK's SpotifyPlayer (streaming service, not served): the Spotify service
// can't be reached, so sign-in fails and every playback operation reports an error.
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the SDK's player, which connects to Spotify, this stub never signs in. login posts
 * onLoginFailed to the connection callbacks, and isLoggedIn is always false. Each playback call
 * posts onError to its callback on the main thread, getMetadata gives null, and the playback
 * state's position stays at zero.
 */
public class SpotifyPlayer implements Player {
    public interface InitializationObserver {
        void onInitialized(SpotifyPlayer player);

        void onError(Throwable error);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<NotificationCallback> notificationCallbacks = new CopyOnWriteArrayList<>();
    private final List<ConnectionStateCallback> connectionCallbacks = new CopyOnWriteArrayList<>();
    private final PlaybackState state = new PlaybackState();
    private boolean shutdown;

    SpotifyPlayer() {
    }

    void shutdown() {
        shutdown = true;
        notificationCallbacks.clear();
        connectionCallbacks.clear();
    }

    public boolean isShutdown() {
        return shutdown;
    }

    public void addNotificationCallback(NotificationCallback callback) {
        notificationCallbacks.add(callback);
    }

    public void removeNotificationCallback(NotificationCallback callback) {
        notificationCallbacks.remove(callback);
    }

    public void addConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.add(callback);
    }

    public void removeConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.remove(callback);
    }

    @Override
    public boolean login(String accessToken) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionStateCallback callback : connectionCallbacks) {
                    callback.onLoginFailed(Error.kSpErrorFailed);
                }
            }
        });
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void playUri(OperationCallback callback, String uri, int index, int positionMs) {
        fail(callback);
    }

    @Override
    public void pause(OperationCallback callback) {
        fail(callback);
    }

    @Override
    public void resume(OperationCallback callback) {
        fail(callback);
    }

    @Override
    public void seekToPosition(OperationCallback callback, long positionMs) {
        fail(callback);
    }

    /** Nothing plays, so there is no current track. */
    @Override
    public Metadata getMetadata() {
        return null;
    }

    @Override
    public PlaybackState getPlaybackState() {
        return state;
    }

    private void fail(final OperationCallback callback) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(Error.kSpErrorFailed);
                }
            });
        }
    }
}
