/*
 * Single no-argument callback with no result, run by whoever holds it.
 */
package mobi.quarador.music.standard.util.listener;

public interface Action {
    void run();
}
