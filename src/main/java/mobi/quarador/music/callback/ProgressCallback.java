/*
 * Callback for ticks, playback position updates and a final finish.
 */
package mobi.quarador.music.callback;

public interface ProgressCallback {
    void onTick();
    void onProgress(long playbackPosition);
    void onFinish();
}
