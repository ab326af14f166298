/*
 * Callback that a dialog's confirm button fires once the dialog is dismissed.
 */
package mobi.quarador.music.standard.util;

public interface Callback {

    void onConfirmed();
}
