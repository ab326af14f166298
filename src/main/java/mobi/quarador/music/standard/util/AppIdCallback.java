/*
 * Receives the outcome of resolving an app or user id.
 */
package mobi.quarador.music.standard.util;

public interface AppIdCallback {
    void onFailure();

    void onSuccess(String id);
}
