/*
 * Receives MusicPlayer's raw playback state numbers and its streaming error signal.
 */
package mobi.quarador.music.standard.util;

public interface PlayerListener {

  void onStateChanged(int state);

  void onError();
}
