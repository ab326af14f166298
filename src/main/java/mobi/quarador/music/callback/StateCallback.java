/*
 * Callback told when something starts and when it stops.
 */
package mobi.quarador.music.callback;

public interface StateCallback {

    void onStart();

    void onStop();
}
