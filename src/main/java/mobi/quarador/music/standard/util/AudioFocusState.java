/*
 * Audio focus states for MusicPlayer; NONE before any change and after destroy().
 */
package mobi.quarador.music.standard.util;

public enum AudioFocusState {
  NONE,
  NO_FOCUS_NO_DUCK,
  NO_FOCUS_CAN_DUCK,
  FOCUSED
}
