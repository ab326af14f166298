/*
 * The stall timeout MusicPlayer posts while buffering. It drops the current player, then rebuilds
 * it and restarts playback from url.
 */
package mobi.quarador.music.standard.util;

final class MusicPlayer$1 implements Runnable {

  final MusicPlayer musicPlayer;

  MusicPlayer$1(final MusicPlayer musicPlayer) {
    this.musicPlayer = musicPlayer;
  }

  @Override
  public void run() {
    musicPlayer.releasePlayer();
    musicPlayer.togglePlayback(true);
  }
}
