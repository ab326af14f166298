/*
 * Single-method callback run when some operation has completed.
 */
package mobi.quarador.music.callback;

public interface Completion {
    void onComplete();
}
