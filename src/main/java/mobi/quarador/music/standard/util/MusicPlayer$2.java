/*
 * Fades the volume down in 100 ms steps. Each run lowers remaining by 100 and passes startVolume ×
 * remaining / fadeDuration to the player. It reposts itself on musicPlayer.handler while remaining
 * stays positive.
 */
package mobi.quarador.music.standard.util;

public final class MusicPlayer$2 implements Runnable {

  final MusicPlayer musicPlayer;
  final int fadeDuration;
  final float startVolume;
  private float remaining;
  private float volume;

  public MusicPlayer$2(final MusicPlayer musicPlayer, final int fadeDuration, final float startVolume) {
    this.musicPlayer = musicPlayer;
    this.fadeDuration = fadeDuration;
    this.startVolume = startVolume;
    remaining = fadeDuration;
    volume = 0.0f;
  }

  @Override
  public void run() {
    remaining -= 100.0f;
    // For example, fadeDuration 1000 and startVolume 1.0 give 0.9, 0.8 … down to 0.0 over ten
    // runs.
    volume = startVolume * remaining / fadeDuration;
    if (musicPlayer.player != null) {
      musicPlayer.player.a(volume);
    }
    if (remaining > 0) {
      musicPlayer.handler.postDelayed(this, 100L);
    }
  }
}
