/*
 * Tracks audio focus for a MusicPlayer. Each gain, duck or full loss is written to the player's
 * focusState. A duck or full loss pauses playback and sets resumeOnFocus. A later gain resumes
 * playback and switches the play button image back.
 */
package mobi.quarador.music.standard.util;

import android.media.AudioManager;

import mobi.quarador.music.standard.application.SysApplication;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

  final MusicPlayer player;

  private AudioFocusListener(final MusicPlayer player) {
    this.player = player;
  }

  AudioFocusListener(final MusicPlayer player, final byte unused) {
    this(player);
  }

  @Override
  public void onAudioFocusChange(final int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN: {
        player.focusState = AudioFocusState.FOCUSED;
        // Playback resumes only when a focus loss paused it. resumeOnFocus is cleared even if the
        // player was already playing again.
        if (player.resumeOnFocus) {
          if (!player.isPlaying()) {
            player.togglePlayback(false);
            SysApplication.getInstance().updatePlayButtonImage("pause");
          }
          player.resumeOnFocus = false;
        }
        break;
      }
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
        player.focusState = AudioFocusState.NO_FOCUS_CAN_DUCK;
        pauseTemporarily();
        break;
      }
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
        break;
      }
      case AudioManager.AUDIOFOCUS_LOSS: {
        player.focusState = AudioFocusState.NO_FOCUS_NO_DUCK;
        pauseTemporarily();
        break;
      }
    }
  }

  /**
   * Acts only while playing, so a track the user had paused is not resumed on regain.
   * togglePlayback(false) pauses a playing player.
   */
  private void pauseTemporarily() {
    if (player.isPlaying()) {
      player.togglePlayback(false);
      SysApplication.getInstance().updatePlayButtonImage("play");
      player.resumeOnFocus = true;
    }
  }
}
