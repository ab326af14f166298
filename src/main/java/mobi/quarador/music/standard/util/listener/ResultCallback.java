/*
 * Single-method callback that receives a CallbackResult outcome.
 */
package mobi.quarador.music.standard.util.listener;

public interface ResultCallback {
    void onResult(CallbackResult result);
}
