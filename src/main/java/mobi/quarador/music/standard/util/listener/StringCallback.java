/*
 * Single-method callback that receives one string result.
 */
package mobi.quarador.music.standard.util.listener;

public interface StringCallback {
    void onResult(String str);
}
