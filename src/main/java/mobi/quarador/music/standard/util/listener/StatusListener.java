/*
 * Callback for a task's start, its failure with a message, and its finish.
 */
package mobi.quarador.music.standard.util.listener;

public interface StatusListener {
    void onStart();

    void onFailure(String str);

    void onFinish();
}
