/*
 * Single-method callback that runCompletion calls when given a non-null instance.
 */
package mobi.quarador.music.channel;

public interface SyncCompletion {
    void onComplete();
}
