/*
 * Plays one streamed url through an ExoPlayer-based player, tied to audio focus and a
 * MediaController. getInstance() supplies one shared instance. Callers set url, mediaController
 * and audioManager, then call togglePlayback. The player reports back through the two a(...)
 * callbacks. Idle releases the player, buffering arms a five-second stall timer that rebuilds it,
 * and ready cancels the timer and requests focus. AudioFocusListener pauses and resumes playback
 * through togglePlayback, the shared focusState and resumeOnFocus.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;

import com.google.android.exoplayer.util.Util;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

public final class MusicPlayer implements com.google.android.exoplayer.b.a.b_2 {

  /**
   * Created lazily by getInstance and cleared by destroy. A getInstance call after destroy
   * therefore builds a new object with no url, controller or audioManager.
   */
  public static MusicPlayer instance = null;

  public Context context;
  public com.google.android.exoplayer.b.a.a_2 player;
  private boolean playerPrepared;
  public AudioManager audioManager;
  private AudioFocusListener focusListener = new AudioFocusListener(this, (byte) 0);
  /**
   * Only AudioFocusListener sets FOCUSED. While it holds, the ready state makes no further focus
   * requests.
   */
  AudioFocusState focusState = AudioFocusState.NONE;
  /**
   * Set when a focus loss paused playback, and cleared on the next gain.
   */
  boolean resumeOnFocus = false;
  public PlayerListener listener;
  public PreviewType type;

  public String url;
  public MediaController mediaController;

  private long position;

  private MusicPlayer() {
    super();
  }

  public static MusicPlayer getInstance() {
    if (MusicPlayer.instance == null) {
      MusicPlayer.instance = new MusicPlayer();
    }
    return instance;
  }

  /**
   * Keeps the application context, not the caller's. It is used for the user agent, the player
   * builder and the error toast.
   */
  public void init(final Context context) {
    this.context = context.getApplicationContext();
  }

  public boolean isPlaying() {
    if (player != null && player.c != null) {
      return player.c.isPlaying();
    } else {
      new StringBuilder("isPlaying - false - player: ").append(player);
      return false;
    }
  }

  private boolean pausedByFocus;

  /**
   * With true, the player is always torn down and rebuilt from url. With false, a playing track is
   * paused, and otherwise the track is prepared or resumed.
   */
  public void togglePlayback(final boolean destroy) {
    pausedByFocus = false;

    if (destroy) {
      releasePlayer();
      preparePlayer();
    } else {
      if (isPlaying()) {
        player.c.pause();
      } else {
        preparePlayer();
      }
    }
  }

  private void preparePlayer() {
    try {
      // A player is built only when none exists, so pause and resume reuse the same one. url and
      // mediaController must be set before the first call.
      if (player == null) {
        final String userAgent = Util.getUserAgent(context, "sampleapp ExoPlayer");
        final com.google.android.exoplayer.b.a.d_2 builder =
          new com.google.android.exoplayer.b.a.d_2(context, userAgent, Uri.parse(url));
        player = new com.google.android.exoplayer.b.a.a_2(builder);
        player.e.add(this);

        player.a(position);
        playerPrepared = true;
        mediaController.setMediaPlayer(player.c);
        mediaController.setEnabled(true);
      }

      // Runs only for a player built in this same call, because playerPrepared is cleared at the
      // end of the block. A reused player goes straight to the final call.
      if (playerPrepared) {
        // Reset the player's build state and start preparing it
        final com.google.android.exoplayer.b.a.a_2 preparing = player;
        if (preparing.f == 3) {
          preparing.b.d();
        }
        preparing.j = null;
        preparing.h_3 = null;
        preparing.f = 2;
        preparing.b();
        preparing.a.a(preparing);
        playerPrepared = false;
      }
      player.a(true);
    } catch (Exception e) {
      // Any failure is logged and swallowed; togglePlayback's caller gets no signal.
      Log.e("MusicExoPlayer", "preparePlayer - ex: " + e);
    }
  }

  /**
   * A true result makes the state callback return at once, which also skips the listener
   * notification.
   */
  private boolean handlePendingPause() {
    if (pausedByFocus) {
      player.a(false);
      return true;
    }
    return false;
  }

  public Handler handler = new Handler();

  private Runnable stallTimeout = new MusicPlayer$1(this);

  @Override
  public void a(final boolean playWhenReady, final int playbackState) {
    final StringBuilder sb = new StringBuilder();
    sb.append("playWhenReady: ")
      .append(playWhenReady).append(", playbackState: ");
    switch (playbackState) {
      case 1: {
        sb.append("idle");
        // Idle drops the player, so the next togglePlayback builds a new one.
        releasePlayer();
        break;
      }
      case 2: {
        sb.append("preparing");
        break;
      }
      case 3: {
        sb.append("buffering");
        if (handlePendingPause()) {
          return;
        }
        // Posted on every buffering report. If ready does not arrive within 5000 ms, the runnable
        // rebuilds the player and restarts. The ready branch's removeCallbacks cancels every
        // pending copy.
        handler.postDelayed(stallTimeout, 5 * 1000);
        break;
      }
      case 4: {
        sb.append("ready");
        handler.removeCallbacks(stallTimeout);
        if (handlePendingPause()) {
          return;
        }
        if (playWhenReady) {
          PlaylistManager.getExistingInstance().updatePlayIndicator(false);

          // Focus is requested only once playback is really starting. focusState becomes FOCUSED
          // only after AudioFocusListener sees a gain.
          if (focusState != AudioFocusState.FOCUSED) {
            audioManager.requestAudioFocus(focusListener,
              AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
          }
        }
        break;
      }
      case 5: {
        sb.append("ended");
        break;
      }
      default: {
        sb.append("unknown");
        break;
      }
    }
    // Reached for every state except the early returns taken on a pending pause.
    if (listener != null) {
      listener.onStateChanged(playbackState);
    }
  }

  @Override
  public void a(final Exception e) {
    Log.e("MusicExoPlayer", "onError - Exception: " + e);

    ToastHelper.makeText(context,
            R.string.err_playlist_streaming_error, Toast.LENGTH_LONG).show();

    if (listener != null) {
      listener.onError();
    }
  }

  /**
   * Needs audioManager to be set. After this, the shared instance is gone.
   */
  public final void destroy() {
    releasePlayer();
    audioManager.abandonAudioFocus(focusListener);
    focusState = AudioFocusState.NONE;
    instance = null;
  }

  /**
   * Does nothing when no player exists. It has package visibility so MusicPlayer$1 can call it.
   */
  void releasePlayer() {
    if (player != null) {
      position = 0;

      final com.google.android.exoplayer.b.a.a_2 released = player;
      released.f = 1;
      released.g = null;
      released.b.e();
      player = null;
    }
  }

  /**
   * For example, a stream volume of 5 out of a maximum of 15 gives 0.333.
   */
  public float getVolumeFraction() {
    return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
      audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }
}
