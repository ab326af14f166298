/*
 * Single shared completion that finishes the main activity and then ends the process with exit
 * status 0.
 */
package mobi.quarador.music.standard.server;

import mobi.quarador.music.channel.SyncCompletion;
import mobi.quarador.music.standard.MainActivity;

final class ExitHandler implements SyncCompletion {
  static final SyncCompletion instance = new ExitHandler();

  @Override
  public final void onComplete() {
    MainActivity.getInstance().finish();
    System.exit(0);
  }

  private ExitHandler() {
  }
}
