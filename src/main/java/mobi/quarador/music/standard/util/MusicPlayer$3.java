/*
 * Fades the volume up to targetVolume over a fixed 3000 ms in 100 ms steps. It reposts itself on
 * musicPlayer.handler until elapsed reaches 3000.
 */
package mobi.quarador.music.standard.util;

public final class MusicPlayer$3 implements Runnable {

  final MusicPlayer musicPlayer;
  final int fadeDuration;
  final float targetVolume;
  private float elapsed;
  private float volume;

  public MusicPlayer$3(final MusicPlayer musicPlayer, final float targetVolume) {
    this.musicPlayer = musicPlayer;
    this.targetVolume = targetVolume;
    fadeDuration = 3000;
    elapsed = 0.0f;
    volume = 0.0f;
  }

  @Override
  public void run() {
    elapsed += 100.0f;
    // For example, a target of 0.9 gives 0.03 on the first run and 0.9 on the thirtieth, and then
    // the fade stops.
    volume = targetVolume * elapsed / fadeDuration;
    if (musicPlayer.player != null) {
      musicPlayer.player.a(volume);
    }
    if (elapsed < fadeDuration) {
      musicPlayer.handler.postDelayed(this, 100L);
    }
  }
}
