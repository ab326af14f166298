/*
 * Singleton that owns the Spotify player session. It starts the token login, receives connection,
 * playback and operation callbacks from the player, and reports outcomes by posting
 * LoginResultEvent objects on the default EventBus. isPlaying is kept in step both by
 * togglePlayback and by play and pause events, while focusState and resumeOnFocus are shared with
 * AudioFocusListener, which pauses and resumes through this class. Callers must set clientId,
 * activity, handler, audioManager, accessToken and player before the methods that read them, since
 * none of these fields is assigned here.
 */
package mobi.quarador.music.standard.streaming;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.spotify.sdk.android.auth.AuthorizationClient;
import com.spotify.sdk.android.auth.AuthorizationRequest;
import com.spotify.sdk.android.auth.AuthorizationResponse;
import com.spotify.sdk.android.player.ConnectionStateCallback;
import com.spotify.sdk.android.player.Error;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerEvent;
import com.spotify.sdk.android.player.SpotifyPlayer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.LoginResultEvent;
import mobi.quarador.music.standard.event.SessionResult;
import mobi.quarador.music.standard.util.ForegroundTracker;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class SpotifyManager implements ConnectionStateCallback, Player.NotificationCallback, Player.OperationCallback {

    /**
     * Passed with each authorization request as the URI the login result is returned to.
     */
    private static String redirectUri = "spotifyiossdkexample://";

    public static SpotifyManager instance;
    public String accessToken;
    public boolean isPlaying;
    public String clientId;
    public Activity activity;
    public Handler handler;
    public AudioManager audioManager;
    public SpotifyPlayer player;
    public int previewCount;
    // Reset for each activity that takes the manager over.
    public boolean playerReady;
    public int loginRetryCount;
    public int playRetryCount;
    public int errorCount;
    public AudioFocusListener focusListener = new AudioFocusListener(this);
    FocusState focusState = FocusState.NONE;
    boolean resumeOnFocus = false;
    private AuthMode authMode;
    public static boolean isSpotifyInstalled() {
        return SysApplication.getInstance().isPackageInstalled("com.spotify.music");
    }
    private SpotifyManager() {
    }

    public static SpotifyManager getInstance() {
        // Created lazily without synchronization, so first access is expected from a single
        // thread.
        if (instance == null) {
            instance = new SpotifyManager();
        }
        return instance;

    }

    public static SpotifyManager getSharedInstance() {
        return getInstance();

    }

    public boolean isPlayerReady() {
        // Ready means a player exists and reports itself logged in.
        return (player != null) && player.isLoggedIn();

    }

    public void login(AuthMode authMode) {
        // Kept for onLoggedIn, which stores this mode together with the token.
        this.authMode = authMode;
        AuthorizationRequest request = new AuthorizationRequest.Builder(clientId, AuthorizationResponse.Type.TOKEN, redirectUri)
                .setScopes(new String[]{"user-read-private", "playlist-read", "playlist-read-private", "streaming"})
                .build();
        // 103 is the request code; the activity's result handler must match it to read the
        // AuthorizationResponse.
        AuthorizationClient.openLoginActivity(activity, 103, request);

    }

    public void togglePlayback() {
        if (player == null) {
            // With no player there is nothing to toggle, so AUTH_NG is posted instead.
            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginResultEvent(player == null ? SessionResult.AUTH_NG : SessionResult.AUTH_OK));
        } else if (isPlaying) {
            player.pause(this);
            // isPlaying flips at once rather than waiting for the player's pause event, so
            // AudioFocusListener sees the new value immediately.
            isPlaying = false;
        } else {
            player.resume(this);
            isPlaying = true;
        }

    }

    @Override
    public void onLoggedIn() {
        // accessToken must already hold the token from the authorization response, because that
        // field is what gets saved.
        String token = accessToken;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("spotifyAccessToken", token);
        editor.putString("spotifyAccessTokenMode", authMode == AuthMode.MODE_FROM_APP ? "From_App" : "From_Web");
        // commit writes synchronously, so the token is in preferences before LOGIN_OK is posted.
        editor.commit();
        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginResultEvent(SessionResult.LOGIN_OK));
    }

    @Override
    public void onLoggedOut() {
    }

    @Override
    public void onLoginFailed(Error error) {
        new StringBuilder("Login failed - error: ").append(error);
        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginResultEvent(SessionResult.LOGIN_NG));
    }

    @Override
    public void onTemporaryError() {
    }

    @Override
    public void onConnectionMessage(String s) {
    }

    @Override
    public void onPlaybackEvent(PlayerEvent playerEvent) {
        new StringBuilder("Playback event received: ").append(playerEvent.name());
        switch (playerEvent) {
            case kSpPlaybackNotifyPlay:
                isPlaying = true;
                // Focus is requested only when it is not already held; it is requested with
                // focusListener, so a later loss pauses playback through AudioFocusListener.
                if (focusState != FocusState.FOCUSED) {
                    audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    return;
                }
                break;
            case kSpPlaybackNotifyPause:
                isPlaying = false;
                return;
            case kSpPlaybackNotifyTrackDelivered:
                // Posted as END_OF_CONTEXT once the player reports that a track was delivered.
                org.greenrobot.eventbus.EventBus.getDefault().post(new LoginResultEvent(SessionResult.END_OF_CONTEXT));
                break;
        }
    }

    @Override
    public void onPlaybackError(Error error) {
        new StringBuilder("Playback error received: ").append(error.name());
        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginResultEvent(SessionResult.ERROR_PLAYBACK));
    }

    public int backgroundCount;
    public int foregroundCount;
    // counts whether the app was in the foreground or background when the task ran
    public Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            if (ForegroundTracker.instance.updateForegroundState()) {
                foregroundCount++;
                AmplitudeUtil.incrementCounter("PTS_Foreground");
            } else {
                backgroundCount++;
                AmplitudeUtil.incrementCounter("PTS_Background");
            }
            AmplitudeUtil.sendRewardEvents();
        }
    };
    public void scheduleTask() {
        // Five seconds. Removing the pending run first keeps at most one queued, so repeated calls
        // push it back instead of stacking runs.
        int interval = 5000;
        handler.removeCallbacks(delayedTask);
        handler.postDelayed(delayedTask, interval);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Error error) {
        Log.e("SpotifyMusic", "ERROR:" + error);
        // kSpErrorNotActiveDevice is only logged; every other operation error is reported as
        // AUTH_NG.
        if (error == Error.kSpErrorNotActiveDevice) {
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginResultEvent(SessionResult.AUTH_NG));
    }

    public static String formatTime(long millis) {
        // Example: 125000 ms is 2 minutes and 125 - 120 = 5 seconds, giving 2:05. Minutes do not
        // roll into hours, so 3720000 ms gives 62:00.
        return String.format(Locale.US, "%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );

    }
}
