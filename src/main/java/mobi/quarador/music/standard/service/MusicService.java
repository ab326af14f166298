/*
 * Runs the app's background music playback and turns control intents, such as play/pause,
 * previous, next, a chosen track, stop, save and destroy, into calls on a shared audio player or
 * the Spotify SDK player. playSong asks the shared PlaylistManager to move its cursor, then picks
 * a source for the current entry: a decrypted raw resource, a radio stream, a Spotify track or
 * preview, a SoundCloud link resolved by a background task, or a plain http or file URL.
 * startPlayback then starts it, and a one-second progressUpdater on the main handler keeps the
 * shared seek bar and time labels in step. Failed or finished tracks move on by clicking the
 * panel's next button, and Spotify login results arrive as EventBus events. The start action must
 * come first, because initialize fills the views, preferences and executor that the other actions
 * use.
 */
package mobi.quarador.music.standard.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.spotify.sdk.android.player.Metadata;
import com.spotify.sdk.android.player.PlaybackState;

import mobi.quarador.music.aggregate.AggregateController;
import mobi.quarador.music.aggregate.LinkChecker;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.aggregate.playlist2.SongType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.LoginResultEvent;
import mobi.quarador.music.standard.event.SessionResult;
import mobi.quarador.music.standard.streaming.AuthMode;
import mobi.quarador.music.standard.streaming.SpotifyManager;
import mobi.quarador.music.standard.streaming.SoundCloudResolver;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.mainView.SeekBarLayout;
import mobi.quarador.music.standard.util.AESDecrypt;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.MusicPlayer;
import mobi.quarador.music.standard.util.MusicPlayer$2;
import mobi.quarador.music.standard.util.MusicPlayer$3;
import mobi.quarador.music.standard.util.PlayerListener;
import mobi.quarador.music.standard.util.PreviewType;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.SongsManager;
import mobi.quarador.music.standard.util.amplitude.events.SpotifyEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.audio.AudioHelper;
import mobi.quarador.music.standard.util.dialog.DialogHelper;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicService extends Service implements SeekBar.OnSeekBarChangeListener {

    /**
     * Shared MusicPlayer singleton, taken in onCreate. It plays every source that is not routed
     * through the Spotify SDK.
     */
    MusicPlayer audioPlayer;
    int pendingSeek;

    private SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Set by onDestroy so that saving shuffle/repeat and unregistering the phone listener happen
     * at most once.
     */
    private boolean prefsSaved = false;

    private SysApplication application;
    private ExecutorService executor;

    private RemoteViews notificationViews;
    /**
     * This and the other view fields below point at static views owned by PlayPanelLayout and
     * SeekBarLayout. They stay null until initialize runs.
     */
    ImageButton coverButton;
    private ImageButton skipButton;
    TextView currentTimeView, totalTimeView;

    private NotificationManager notificationManager;

    private NotificationCompat.Builder notificationBuilder;

    SeekBar seekBar;
    int counter = 0;
    /**
     * Loaded from "isShuffle" and "repeatFunction" in initialize and written back in onDestroy.
     * The shuffle and repeat actions here only refresh the notification.
     */
    private boolean shuffle = false;
    private int repeatMode = 0;
    private PhoneCallListener phoneStateListener;
    private TelephonyManager telephonyManager;

    /**
     * Engine that currently owns playback: NONE before the first track, EXO for audioPlayer,
     * SPOTIFY for the SDK player. It is static, so getCurrentPlayer can be read without a service
     * instance.
     */
    private static PlayerType currentPlayer;

    /**
     * Created when the service is constructed, which happens on the main thread. progressUpdater
     * and seek handling therefore run on the UI thread that owns the views they update.
     */
    Handler handler = new Handler();
    AudioManager audioManager;
    private ServerApi library;
    private Toast toast;
    /**
     * Last decrypted mp3 written to the files directory. It is deleted before each new song and in
     * onDestroy.
     */
    private File decodedFile;
    SoundCloudResolver requestHolder;

    /**
     * When this is RADIO, progressUpdater skips position reads and onStopTrackingTouch ignores
     * seeks. playSong resets it to BASIC for every other source.
     */
    PlaybackMode streamType;
    /**
     * Set by pausePlayback and cleared at the start of playSong.
     */
    boolean wasPaused;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so other components control the service only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        // Only the player reference and the EventBus registration happen here. Everything else
        // waits for ACTION_START_MUSIC_SERVICE, so other actions that arrive earlier see null
        // fields.
        super.onCreate();
        audioPlayer = MusicPlayer.instance;
        setCurrentPlayer(PlayerType.NONE);
        // The isRegistered check keeps a second onCreate from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Wires the service to the application's preferences and server API, the shared
     * panel/notification views and the phone-state listener. It then seeds the saved selection
     * list and starts LaunchAppService. Every other action depends on the fields set here.
     */
    private void initialize() {
        application = (SysApplication) getApplicationContext();
        // Single-thread executor, so ACTION_SAVE_PLAYLIST saves run one at a time, in order, off
        // the main thread.
        executor = Executors.newSingleThreadExecutor();

        AppConfig config = application.sharedPrefsManager;
        library = config.serverApi;
        preferences = config.preferences;
        preferencesEditor = preferences.edit();

        shuffle = preferences.getBoolean("isShuffle", false);
        repeatMode = preferences.getInt("repeatFunction", repeatMode);

        coverButton = PlayPanelLayout.playButton;
        skipButton = PlayPanelLayout.nextButton;

        notificationViews = SysApplication.notificationView;
        notificationBuilder = SysApplication.notificationBuilder;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        seekBar = SeekBarLayout.musicProgressBar;
        currentTimeView = SeekBarLayout.musicTime;
        totalTimeView = SeekBarLayout.musicTimeTotal;

        phoneStateListener = new PhoneCallListener(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Registers for call-state changes, and onDestroy passes LISTEN_NONE for the same
        // listener. PhoneCallListener receives this service.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        new SongsManager();
        ArrayList<HashMap<String, Object>> songsList = null;
        // Only the size of the list is used below, so shuffling here does not change the seeded
        // value.
        if (shuffle) {
            songsList = SongsManager.getRawSongs();
            Collections.shuffle(songsList);
        } else {
            songsList = SongsManager.getRawSongs();
        }
        int length = songsList.size();

        // On first run there is no "selected_list" yet, so one "1" is stored per raw song as a
        // JSON array; for 3 songs Gson writes ["1","1","1"]. An existing list is never
        // overwritten, even if the song count changed.
        String vuStr = preferences.getString("selected_list", null);
        if (vuStr == null) {
            String[] strVuBefore = new String[length];
            for (int i = 0; i < length; i++) {
                strVuBefore[i] = "1";
            }
            Gson gson = new Gson();
            String queueJason = gson.toJson(strVuBefore);
            preferencesEditor.putString("selected_list", queueJason);
            preferencesEditor.apply();
        }

        Intent intent = new Intent(MusicService.this, LaunchAppService.class);
        startService(intent);
        // The flag is cleared right after LaunchAppService is started.
        application.serviceRunning = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Any string other than "play" shows the pause icon. The panel button changes at once, but the
     * notification layout change only shows after updateNotification re-posts it.
     */
    private void updatePlayState(String playState) {
        coverButton.setImageResource("play".equals(playState) ?
                R.drawable.cover_play : R.drawable.cover_pause);
        notificationViews.setInt(R.id.notifyNormalPlay, "setImageResource",
                "play".equals(playState) ? R.drawable.noti_play : R.drawable.noti_pause);
    }

    /**
     * With no engine yet (NONE), the pause icon is shown first and playSong(NONE) lets the
     * playlist pick and start a track. With EXO or SPOTIFY the active engine is toggled, and its
     * state is read after the toggle so the icon and application flag match the result.
     */
    final void togglePlayPause() {
        if (currentPlayer == PlayerType.NONE) {
            updatePlayState("pause");
            playSong(Direction.NONE);
        } else if (currentPlayer == PlayerType.EXO) {
            audioPlayer.togglePlayback(false);
            updatePlayState(audioPlayer.isPlaying() ? "pause" : "play");
            application.setPlayingState(audioPlayer.isPlaying());
        } else if (currentPlayer == PlayerType.SPOTIFY) {
            SpotifyManager.getSharedInstance().togglePlayback();
            updatePlayState(SpotifyManager.getSharedInstance().isPlaying ? "pause" : "play");
            application.setPlayingState(SpotifyManager.getSharedInstance().isPlaying);
        }
    }

    /**
     * Pauses only the EXO player, and only if it is playing; Spotify playback is left as it is.
     * wasPaused is set even when nothing was playing.
     */
    private void pausePlayback() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.togglePlayback(false);
            updatePlayState("play");
            application.setPlayingState(false);
        }
        wasPaused = true;
    }

    private void showSyncMessage() {
        // Shown only when the playlist has no own songs. It shows a sync hint when online or a
        // no-internet message when offline, and sets updateFlag on the playlist manager.
        if (PlaylistManager.getExistingInstance().hasNoOwnSongs()) {
            int resId = SysApplication.getInstance().isNetworkAvailable() ?
                    R.string.sync_now_msg : R.string.err_no_internet;
            ToastHelper.makeText(this, resId, Toast.LENGTH_LONG).show();
            PlaylistManager.getExistingInstance().updateFlag = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, and the service stops itself instead of
        // resuming.
        if (intent == null) {
            stopSelf();
        } else {
            try {
                // While the app is closing, play, previous and next still act but the notification
                // is not re-posted. Before initialize, application is null and the notification is
                // updated.
                boolean skipNotification = application != null && application.closingApp;
                // A null action throws here and is logged by the catch below, like any other
                // exception from an action.
                if (intent.getAction().equals(IntentActions.ACTION_START_MUSIC_SERVICE)) {
                    initialize();
                } else if (intent.getAction().equals(IntentActions.ACTION_CHANGE_PLAY)) {
                    showSyncMessage();
                    togglePlayPause();
                    if (!skipNotification) {
                        updateNotification();
                    }
                } else if (intent.getAction().equals(IntentActions.ACTION_CHANGE_PREVIOUS)) {
                    playSong(Direction.UP);
                    if (!skipNotification) {
                        updateNotification();
                    }
                } else if (intent.getAction().equals(IntentActions.ACTION_CHANGE_NEXT)) {
                    playSong(Direction.DOWN);
                    if (!skipNotification) {
                        updateNotification();
                    }
                } else if (intent.getAction().equals(IntentActions.ACTION_CHANGE_SHUFFLE)) {
                    updateNotification();
                } else if (intent.getAction().equals(IntentActions.ACTION_CHANGE_REPEAT)) {
                    updateNotification();
                } else if (intent.getAction().equals(IntentActions.ACTION_ASSIGNED_PLAY)) {
                    playSong(Direction.ASSIGNED);
                } else if (intent.getAction().equals(IntentActions.ACTION_STOP_PLAY)) {
                    pausePlayback();
                } else if (intent.getAction().equals(IntentActions.ACTION_STOP_SELF)) {
                    // Pauses audio and stops the one-second ticker before stopSelf, so onDestroy
                    // finds no pending progress updates.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.togglePlayback(false);
                    }
                    handler.removeCallbacks(progressUpdater);
                    stopSelf();
                } else if (intent.getAction().equals(IntentActions.ACTION_SAVE_PLAYLIST)) {
                    // executor is null until initialize, so a save requested before that is
                    // dropped.
                    if (executor != null) {
                        executor.execute(() -> AggregateController.saveNewDBData());
                    }
                } else if (intent.getAction().equals(IntentActions.ACTION_DESTROY_APP)) {
                    stopSelf();
                } else if (intent.getAction().equals(IntentActions.ACTION_CHANGE_PAUSE)) {
                    resumePlayback();
                } else {
                    // Every action not matched above, including ACTION_PLAY_SERVICE, first puts
                    // the service in the foreground with this notice.
                    Notification notice = new Notification(R.drawable.gcm_icon, "wf update service is running",
                            System.currentTimeMillis());
                    startForeground(0, notice);
                    // Autoplay on start happens only when the player page is shown, the intent did
                    // not ask to stop music and switchMusicPlayOnStart is set.
                    if (intent.getAction().equals(IntentActions.ACTION_PLAY_SERVICE) &&
                            !SysApplication.getInstance().hideMusicPlayerPage &&
                            !intent.getBooleanExtra("articonStopMusic", false) &&
                            SysApplication.switchMusicPlayOnStart) {
                        AudioHelper.getInstance();
                        // When audio is muted, resumePlayback toggles the active engine and shows
                        // the play icon. Otherwise playback toggles only if the album has at least
                        // one song.
                        if (AudioHelper.isMuted(this)) {
                            resumePlayback();
                        } else if (PlaylistManager.getExistingInstance().albumSongCount != 0) {
                            togglePlayPause();
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("MusicService", "onStartCommand - Exception: " + ex);
            }
        }
        return START_STICKY;
    }

    /**
     * Toggles whichever engine is active and always ends with the play icon. With no engine it
     * only marks the application as paused and not playing.
     */
    private void resumePlayback() {
        if (currentPlayer == PlayerType.NONE) {
            application.setPlayingState(false);
            application.isPaused = true;
        } else if (currentPlayer == PlayerType.EXO) {
            audioPlayer.togglePlayback(false);
            application.setPlayingState(audioPlayer.isPlaying());
        } else if (currentPlayer == PlayerType.SPOTIFY) {
            SpotifyManager.getSharedInstance().togglePlayback();
            application.setPlayingState(SpotifyManager.getSharedInstance().isPlaying);
        }
        updatePlayState("play");
    }

    /**
     * Cancels every notification this app has posted, and does nothing when the service lookup
     * does not return a NotificationManager.
     */
    private void cancelNotifications() {
        Object service = getSystemService(NOTIFICATION_SERVICE);
        if (service instanceof NotificationManager) {
            NotificationManager nManager = (NotificationManager) service;
            nManager.cancelAll();
        }
    }

    private void deleteDecodedFile() {
        if ((decodedFile != null) && (decodedFile.exists())) {
            decodedFile.delete();
        }
    }

    /**
     * Teardown runs in a fixed order: finish activities, delete the decrypted file, release the
     * player, stop the ticker, cancel pending resolve requests, shut the executor and leave the
     * foreground. Then, once only, it saves shuffle/repeat synchronously with commit, starts a
     * hearts query for a signed-in user when online, and stops listening for calls. If initialize
     * never ran, application is null, and only notifications are cancelled and EventBus
     * unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNotifications();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            if (application != null) {
                try {
                    // An exception while finishing activities is logged and does not stop the rest
                    // of the teardown.
                    for (Activity activity : application.activities) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                } catch (Exception ex) {
                    Log.e(SysApplication.TAG, "ParseException: " + ex);
                }
                deleteDecodedFile();
                application.appActive = false;
                application.notificationShown = false;
                audioPlayer.destroy();
                handler.removeCallbacks(progressUpdater);
                if (requestHolder != null) {
                    if (requestHolder.queue != null) {
                        // Pending requests tagged "VolleyResolveTag" on the resolver's queue are
                        // cancelled.
                        requestHolder.queue.cancelAll("VolleyResolveTag");
                    }
                }
                executor.shutdown();
                stopForeground(true);
                if (!prefsSaved) {
                    prefsSaved = true;
                    preferencesEditor.putBoolean("isShuffle", shuffle);
                    preferencesEditor.putInt("repeatFunction", repeatMode);
                    preferencesEditor.commit();
                    if (application.isNetworkAvailable()) {
                        String userName = AccountHelper.instance.getUserAccount();
                        if (!TextUtils.isEmpty(userName)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("account", userName);
                            AsyncTask<Object, Void, Object> lib = new HeartsQueryTask(MusicService.this, params);
                            lib.execute("");
                        }
                    }
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        } catch (Exception ex) {
            Log.e("MusicService", "onDestroy - Exception: " + ex);
        }
    }

    /**
     * Re-posts notification id 1 with the shared RemoteViews, so icon changes made through
     * updatePlayState become visible. It does nothing while notificationShown is false.
     */
    @SuppressLint("NewApi")
    final void updateNotification() {
        if (application.notificationShown) {
            Notification notif = notificationBuilder.build();
            notif.contentView = notificationViews;
            notificationManager.notify(1, notif);
        }
    }

    /**
     * The EXO player is released first so two engines never play at once. The result is false when
     * the SDK player does not exist yet; callers then try a login or a preview. On success it
     * hands the seek bar to this service, starts the ticker after one second, shows the pause icon
     * and sends Amplitude events.
     */
    private boolean playSpotifyTrack(String uri) {
        boolean result = false;
        audioPlayer.destroy();

        SpotifyManager spotifyManager = SpotifyManager.getSharedInstance();
        boolean started;
        if (spotifyManager.player == null) {
            started = false;
        } else {
            spotifyManager.player.playUri(spotifyManager, uri, 0, 0);
            started = true;
        }
        if (started) {
            result = true;
            setCurrentPlayer(PlayerType.SPOTIFY);
            seekBar.setOnSeekBarChangeListener(this);
            // The broadcast action is the package name plus a fixed suffix, so only receivers
            // registered for this app's name get it.
            sendBroadcast(new Intent(getPackageName() + IntentActions.ACTION_SUFFIX_LYRICS_CHANGE));
            handler.removeCallbacks(progressUpdater);
            handler.postDelayed(progressUpdater, 1000);

            updatePlayState("pause");
            application.setPlayingState(true);
            SpotifyManager.getSharedInstance().scheduleTask();

            AmplitudeUtil.writeData("PTS_Type", "full");
            AmplitudeUtil.writeData("Spotify_Premium", PlaylistManager.getExistingInstance().getLastSongName());
            SpotifyEvent.getInstance().send();
        }
        return result;
    }

    /**
     * Plays the Spotify preview URL through the EXO player and returns false for a null or empty
     * URL. The type must be set after startPlayback, because startPlayback resets it to NONE.
     */
    private boolean playPreview(String url) {
        if (!TextUtils.isEmpty(url)) {
            setCurrentPlayer(PlayerType.EXO);
            audioPlayer.url = url;
            startPlayback();

            audioPlayer.type = PreviewType.SPOTIFY_PREVIEW;
            // hands the preview's start to a delayed volume task
            MusicPlayer previewPlayer = audioPlayer;
            if (previewPlayer.player != null) {
                float volume = previewPlayer.getVolumeFraction();
                // The delayed volume task is posted only for a non-zero volume, 100 ms after
                // playback starts.
                if (volume != 0.0F) {
                    previewPlayer.handler.postDelayed(new MusicPlayer$3(previewPlayer, volume), 100L);
                }
            }
            application.setPlayingState(true);
            SpotifyManager.getSharedInstance().scheduleTask();
            // Counts previews for the life of the SpotifyManager instance. The 3rd, 7th and 23rd
            // preview post a DialogHelper with counter 1, 2 or 3, unless the dialog was dismissed.
            // For example, the 4th preview posts nothing.
            SpotifyManager.getSharedInstance().previewCount++;
            SpotifyManager spotifyManager = SpotifyManager.getSharedInstance();
            int previewCnt = spotifyManager.previewCount;
            if (previewCnt == 3 || previewCnt == 7 || previewCnt == 23) {
                DialogHelper dialogHelper = new DialogHelper();
                switch (previewCnt) {
                    case 3:
                        dialogHelper.counter = 1;
                        break;
                    case 7:
                        dialogHelper.counter = 2;
                        break;
                    case 23:
                        dialogHelper.counter = 3;
                        break;
                }
                if (!DialogHelper.dismissed) {
                    EventBus.getDefault().post(dialogHelper);
                }
            }

            AmplitudeUtil.writeData("PTS_Type", "preview");
            AmplitudeUtil.writeData("Spotify_Preview", PlaylistManager.getExistingInstance().getLastSongName());
            SpotifyEvent.getInstance().send();
            return true;
        }
        return false;
    }

    /**
     * Stops whatever is playing, moves the playlist cursor according to dir, then chooses how to
     * play the new entry. Spotify and SoundCloud entries start through their own paths and return
     * early. Every other path falls through to startPlayback unless the playlist asked for a
     * reload.
     */
    private void playSong(Direction dir) {
        wasPaused = false;
        // Local broadcast with "enabled" false, sent to the "notify_enable_wait" receiver before
        // the switch.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notify_enable_wait").putExtra("enabled", false));
        deleteDecodedFile();

        // Both engines are stopped here because the next entry may use either one.
        if (audioPlayer.isPlaying()) {
            audioPlayer.togglePlayback(true);
            updatePlayState("play");
        }

        if (SpotifyManager.getSharedInstance().isPlaying) {
            SpotifyManager spotifyManager = SpotifyManager.getSharedInstance();
            if (spotifyManager.player != null) {
                spotifyManager.player.pause(spotifyManager);
            }
            spotifyManager.isPlaying = false;
            updatePlayState("play");
        }
        try {
            // Blocks the calling thread for 200 ms between stopping the old track and moving the
            // playlist; onStartCommand calls it on the main thread.
            Thread.sleep(200);
        } catch (InterruptedException ex) {
            Log.e("MusicService", "InterruptedException - ex: " + ex);
        }
        PlaylistManager playlistManager = PlaylistManager.getExistingInstance();
        SongType kind = null;
        boolean reloadPlaylist = false;
        // UP and ASSIGNED ignore any reload flag. DOWN and NONE may return true, which later
        // leaves playback stopped. ASSIGNED also cancels the playlist's pending task, logs the tap
        // to Amplitude and clears the failed mark on the chosen entry.
        switch (dir) {
            case UP:
                playlistManager.playPrevious();
                break;
            case DOWN:
                reloadPlaylist = playlistManager.playNext();
                break;
            case ASSIGNED:
                playlistManager.handler.removeCallbacks(playlistManager.pendingTask);
                String songName = playlistManager.getLastSongName();
                String songType = playlistManager.getCurrentSongType();
                try {
                    com.amplitude.api.Amplitude.getInstance().logEvent("PlayerPlaylistTrackTap",
                            new JSONObject().put("name", songName).put("type", songType));
                } catch (JSONException ex) {
                    // the tap is not logged when its properties cannot be built
                }
                playlistManager.setCurrentFailed(false);
                break;
            case NONE:
                reloadPlaylist = playlistManager.checkAndAdvance();
                break;
            default:
                break;
        }
        playlistManager.updatePlayIndicator(true);
        // A kind of 0 means the entry is played from a URI. Any other value is used below as a raw
        // resource id, and -1 skips setting a URL.
        kind = playlistManager.getCurrentSongKind() == 0 ? SongType.SONG_TYPE_URI : SongType.SONG_TYPE_ID;
        // Once every album song is marked failed, playback stops and the marks are cleared.
        // Without this, advanceTrack's failure skips would cycle through the album forever.
        if (playlistManager.allAlbumSongsFailed()) {
            application.setPlayingState(false);
            updatePlayState("play");
            playlistManager.clearFailedFlags();
            return;
        }
        // Defaults for every source; the radio branch switches streamType to RADIO and the Spotify
        // path replaces the engine itself.
        setCurrentPlayer(PlayerType.EXO);
        streamType = PlaybackMode.BASIC;
        if (kind == SongType.SONG_TYPE_ID) {
            int resourceId = playlistManager.getCurrentSongKind();
            if (resourceId != -1) {
                // The decrypted copy is named after the resource entry with ".mp3" and kept in the
                // files directory, so decryption runs only when that file is missing.
                String fileName = getResources().getResourceEntryName(resourceId) + ".mp3";
                String filePath = getFilesDir() + "/" + fileName;
                decodedFile = new File(filePath);
                if (!decodedFile.exists()) {
                    AESDecrypt aesDecrypt = AESDecrypt.getInstance();
                    try {
                        String rawName = aesDecrypt.context.getApplicationContext().getResources()
                                .getResourceEntryName(resourceId) + ".mp3";
                        AssetFileDescriptor descriptor = aesDecrypt.context.getApplicationContext().getResources()
                                .openRawResourceFd(resourceId);
                        if (descriptor != null) {
                            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                            // Offset and length locate the resource's bytes inside the package
                            // file, and the native decoder reads that slice. An invalid descriptor
                            // counts as a -1 result, which is only logged.
                            int offset = (int) descriptor.getStartOffset();
                            int length = (int) descriptor.getLength();
                            String outputPath = aesDecrypt.context.getFilesDir() + "/" + rawName;
                            int decodeResult;
                            if (fileDescriptor.valid()) {
                                decodeResult = aesDecrypt.decodeFileFdFromJNI(outputPath, fileDescriptor, offset, length);
                            } else {
                                decodeResult = -1;
                            }
                            if (decodeResult == -1) {
                                Log.e("AESDecrypt", "decryptMp3 failed");
                            }
                            descriptor.close();
                        }
                    } catch (IOException ex) {
                        Log.e("AESDecrypt", "decryptMp3 - IOException - ex: " + ex);
                    }
                }
                // The URL points at the expected file whether or not decryption succeeded.
                Uri decodedUri = Uri.fromFile(new File(filePath));
                audioPlayer.url = decodedUri.toString();
            }
        } else if (kind == SongType.SONG_TYPE_URI) {
            PlaylistManager sourceList = PlaylistManager.getExistingInstance();
            String songSource;
            // The current entry's contentType chooses the branch, and an empty playlist gives "",
            // which leads to the generic URL branch.
            if (!sourceList.playlist.isEmpty()) {
                songSource = sourceList.playlist.get(sourceList.currentIndex).contentType;
            } else {
                songSource = "";
            }
            String currentSongUrl = PlaylistManager.getExistingInstance().getCurrentSongUri();
            // source type "2": radio stream
            if ("2".equals(songSource)) {
                // When online, labels and progress are zeroed and the pause icon shown before
                // startPlayback below. When offline, the entry is marked failed and skipped.
                if (application.isNetworkAvailable()) {
                    streamType = PlaybackMode.RADIO;
                    currentTimeView.setText("0");
                    totalTimeView.setText("0");
                    seekBar.setProgress(0);
                    audioPlayer.url = currentSongUrl;
                    updatePlayState("pause");
                } else {
                    showToast(getString(R.string.err_no_internet));
                    advanceTrack(true);
                    return;
                }
            // source type "3": Spotify track
            } else if ("3".equals(songSource)) {
                // Login order: the Spotify app when it is installed; otherwise the web flow if a
                // token saved in "From_Web" mode exists. The login result arrives later in
                // onMessageEvent. With no login started, the preview is tried, and if there is no
                // preview URL the entry is marked failed and skipped.
                if (!playSpotifyTrack(currentSongUrl)) {
                    boolean loginStarted = false;
                    SpotifyManager spotifyManager = SpotifyManager.getSharedInstance();
                    spotifyManager.accessToken = PreferenceManager.getDefaultSharedPreferences(spotifyManager.activity)
                            .getString("spotifyAccessToken", "");
                    if (SpotifyManager.isSpotifyInstalled()) {
                        spotifyManager.login(AuthMode.MODE_FROM_APP);
                        loginStarted = true;
                    } else if (!TextUtils.isEmpty(spotifyManager.accessToken) && "From_Web"
                            .equals(PreferenceManager.getDefaultSharedPreferences(spotifyManager.activity)
                            .getString("spotifyAccessTokenMode", ""))) {
                        spotifyManager.login(AuthMode.MODE_FROM_WEB);
                        loginStarted = true;
                    }
                    if (!loginStarted && !playPreview(PlaylistManager.getExistingInstance().getCurrentPreviewUrl())) {
                        advanceTrack(true);
                    }
                }
                return;
            } else if (LinkChecker.isSoundcloudUrl(currentSongUrl)) {
                // Nothing happens when the playlist asked for a reload. Otherwise the player is
                // paused and StreamUrlTask resolves the link in the background with the URL and
                // the entry's title (null for an empty playlist). Offline, the entry is marked
                // failed and skipped.
                if (!reloadPlaylist) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.togglePlayback(false);
                        updatePlayState("play");
                    }

                    if (application.isNetworkAvailable()) {
                        StreamUrlTask scTask = new StreamUrlTask(this);
                        String urlToLoad = currentSongUrl;
                        PlaylistManager artistList = PlaylistManager.getExistingInstance();
                        String artistName = !artistList.playlist.isEmpty()
                                ? artistList.playlist.get(artistList.currentIndex).title : null;
                        scTask.execute(urlToLoad, artistName);
                    } else {
                        showToast(getString(R.string.err_no_internet));
                        advanceTrack(true);
                    }
                }
                return;
            } else {
                // For http(s) songs the player uses the current song's songUri, parsed as a Uri.
                // When that is null or empty, audioPlayer.url keeps its previous value.
                if (currentSongUrl.startsWith("http://") ||
                        currentSongUrl.startsWith("https://")) {
                    PlaylistManager streamList = PlaylistManager.getExistingInstance();
                    String url;
                    if (streamList.playlist.isEmpty()
                            || (url = streamList.playlist.get(streamList.currentIndex).songUri) == null) {
                        url = "";
                    }
                    if (!TextUtils.isEmpty(url)) {
                        String decodeUriWithMusicService = Uri.parse(url).toString();
                        audioPlayer.url = decodeUriWithMusicService;
                    }
                } else {
                    // Anything that is not http(s) is treated as a local file path and turned into
                    // a file URI.
                    Uri trackUri = Uri.fromFile(new File(currentSongUrl));
                    audioPlayer.url = trackUri.toString();
                }
            }
        }
        // A reload request leaves the player stopped, with the play icon and no ticker.
        if (reloadPlaylist) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.togglePlayback(false);
            }
            updatePlayState("play");
            handler.removeCallbacks(progressUpdater);
            return;
        }
        startPlayback();
    }

    /**
     * Reuses the existing toast and only replaces its text. On the first call toast is null,
     * getView throws, and the catch creates a new toast before it is shown.
     */
    private void showToast(String message) {
        try {
            toast.getView().isShown();
            toast.setText(message);
        } catch (Exception ex) {
            Log.e("MusicService", "Exception: " + ex);
            toast = ToastHelper.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * Installs a fresh listener on each start. State 5 moves on without marking a failure, and an
     * error marks the entry failed before moving on. Then it starts audioPlayer, clears the
     * preview type, resets the seek bar, starts the one-second ticker, stores the lyric id,
     * broadcasts a lyrics change and sets the pause icon in the notification layout.
     */
    final void startPlayback() {
        audioPlayer.listener = new PlayerListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 5) {
                    advanceTrack(false);
                }
            }

            @Override
            public void onError() {
                Log.e("MusicService", "setAndStartPlay - onError");
                advanceTrack(true);
            }
        };
        audioPlayer.togglePlayback(true);
        audioPlayer.type = PreviewType.NONE;

        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setOnSeekBarChangeListener(this);
        }
        currentTimeView.setText(formatTime(0L));
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 1000);
        coverButton.setImageResource(R.drawable.cover_pause);
        application.setPlayingState(true);
        preferencesEditor.putInt("lyrics", PlaylistManager.getExistingInstance().getPlayingLyricId());
        preferencesEditor.apply();
        sendBroadcast(new Intent(getPackageName() + IntentActions.ACTION_SUFFIX_LYRICS_CHANGE));
        notificationViews.setInt(R.id.notifyNormalPlay, "setImageResource", R.drawable.noti_pause);
    }

    /**
     * Rewrites a leading "https" to "http" and sends a HEAD request with 500 ms connect and read
     * timeouts. Codes 200 to 399 give true; a 404 or any IOException, timeouts included, gives
     * false. A call from the main thread raises Android's network-on-main-thread exception, which
     * the catch does not handle.
     */
    public static boolean pingUrl(String address) {
        address = address.replaceFirst("^https", "http");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(500);
            connection.setReadTimeout(500);
            connection.setRequestMethod("HEAD");
            int responseCode = connection.getResponseCode();
            connection.disconnect();
            return (200 <= responseCode && responseCode <= 399);
        } catch (IOException exception) {
            Log.e("MusicService", "IOException: " + exception);
            return false;
        }
    }

    /**
     * Each run reads duration and position in milliseconds from the active engine, updates the
     * seek bar and labels, and posts itself again one second later. An exception skips that
     * re-post, so the loop stays stopped until startPlayback, playSpotifyTrack or a seek posts it
     * again.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                int duration = 0;
                int position = 0;
                if (getCurrentPlayer() == PlayerType.EXO) {
                    if (streamType != PlaybackMode.RADIO) {
                        if (audioPlayer.player != null) {
                            duration = (int) audioPlayer.player.getDuration();
                        }
                        if (audioPlayer.player != null) {
                            position = (int) audioPlayer.player.getCurrentPosition();
                        }
                        seekBar.setProgress(position);
                        currentTimeView.setText(formatTime(position));
                        // For a preview within its last 3 seconds, the remaining time goes to a
                        // delayed volume task. For example, duration 30000 and position 27500 give
                        // fadeTime 2500. Resetting the type to NONE keeps the task from being
                        // posted again on the next tick.
                        if ((audioPlayer.type == PreviewType.SPOTIFY_PREVIEW) &&
                                (position >= duration - 3000)) { // 3000 ms == 3 seconds
                            int fadeTime = duration - position;
                            // hands the preview's last seconds to a delayed volume task
                            MusicPlayer previewPlayer = audioPlayer;
                            if (previewPlayer.player != null) {
                                float volume = previewPlayer.getVolumeFraction();
                                previewPlayer.handler.postDelayed(
                                        new MusicPlayer$2(previewPlayer, fadeTime, volume), 100L);
                            }
                            audioPlayer.type = PreviewType.NONE;
                        }
                    }
                } else if (getCurrentPlayer() == PlayerType.SPOTIFY) {
                    // Duration comes from the current track's metadata and position from the
                    // playback state. With no SDK player both stay 0, and the labels show "0:00".
                    SpotifyManager spotifyManager = SpotifyManager.getSharedInstance();
                    if (spotifyManager.player != null) {
                        Metadata metadata = spotifyManager.player.getMetadata();
                        if (metadata != null && metadata.currentTrack != null) {
                            duration = (int) metadata.currentTrack.durationMs;
                        }
                    }
                    SpotifyManager stateManager = SpotifyManager.getSharedInstance();
                    if (stateManager.player != null) {
                        PlaybackState playbackState = stateManager.player.getPlaybackState();
                        currentTimeView.setText(SpotifyManager.formatTime(playbackState.positionMs));
                        seekBar.setProgress((int) playbackState.positionMs);
                    }
                }
                // For radio, duration stays 0, so the bar gets max 0 and the total shows "0:00".
                seekBar.setMax(duration);
                totalTimeView.setText(formatTime(duration));
                handler.postDelayed(this, 1000);
            } catch (Exception ex) {
                Log.e("MusicService", "UpdateSongTime - e: " + ex);
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticker so it does not move the thumb while the user drags it.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar sBar) {
        // The bar's progress is in milliseconds, because progressUpdater sets its max to the
        // duration in ms, so it is passed straight to seek. Radio streams ignore the seek, and the
        // ticker resumes one second later in every case.
        handler.removeCallbacks(progressUpdater);
        if (currentPlayer == PlayerType.EXO) {
            if (streamType != PlaybackMode.RADIO) {
                MusicPlayer player = audioPlayer;
                int progress = sBar.getProgress();
                if (player.player != null) {
                    player.player.c.seekTo(progress);
                }
            }
        } else if (currentPlayer == PlayerType.SPOTIFY) {
            int progress = sBar.getProgress();
            if (progress == 0) {
                progress = 1; // Spotify is never sought to position 0
            }
            SpotifyManager spotifyManager = SpotifyManager.getSharedInstance();
            if (spotifyManager.player != null) {
                spotifyManager.player.seekToPosition(spotifyManager, progress);
            }
        }
        handler.postDelayed(progressUpdater, 1000);
    }

    /**
     * Formats milliseconds as minutes and zero-padded seconds without capping minutes. For
     * example, 125000 gives "2:05" and 3725000 gives "62:05".
     */
    private static String formatTime(long millis) {
        return String.format(Locale.US, "%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    private static void setCurrentPlayer(PlayerType type) {
        currentPlayer = type;
    }

    public static PlayerType getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * Marks the current entry failed when asked, then triggers the panel's next button, so the
     * skip runs that button's click handler. Before initialize skipButton is null and nothing
     * happens.
     */
    void advanceTrack(boolean failedTrack) {
        if (failedTrack) {
            PlaylistManager.getExistingInstance().setCurrentFailed(true);
        }
        if (skipButton != null) {
            skipButton.performClick();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL cancels the notifications; other levels only reach the
        // superclass.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            cancelNotifications();
        }
    }

    /**
     * Delivered on the main thread. A successful auth or login retries the track through the SDK,
     * and a failed one falls back to the preview. In both cases the entry is marked failed and
     * skipped when that also fails. End of context moves on without a failure mark; a playback
     * error marks the entry failed first. Any other result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginResultEvent event) {
        SessionResult type = event.result;
        switch (type) {
            case AUTH_OK:
            case LOGIN_OK:
                if (!playSpotifyTrack(PlaylistManager.getExistingInstance().getCurrentSongUri())) {
                    advanceTrack(true);
                }
                break;
            case AUTH_NG:
            case LOGIN_NG:
                if (!playPreview(PlaylistManager.getExistingInstance().getCurrentPreviewUrl())) {
                    advanceTrack(true);
                }
                break;
            case END_OF_CONTEXT:
                advanceTrack(false);
                break;
            case ERROR_PLAYBACK:
                advanceTrack(true);
                break;
        }
    }
}
