/*
 * Adds onCancelled to Callback, so a dialog that is cancelled instead of confirmed can report that
 * too.
 */
package mobi.quarador.music.standard.util;

public interface CancelableCallback extends Callback {

    void onCancelled();
}
