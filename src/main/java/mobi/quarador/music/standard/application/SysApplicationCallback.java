/*
 * Callback interface with a single no-argument, no-result method.
 */
package mobi.quarador.music.standard.application;

public interface SysApplicationCallback {
    void run();
}
