/*
 * Receives the two-button dialog's result: first means left, second means right.
 */
package mobi.quarador.music.standard.util;

public interface TwoButtonCallback {

    void onFirstButton();

    void onSecondButton();
}
