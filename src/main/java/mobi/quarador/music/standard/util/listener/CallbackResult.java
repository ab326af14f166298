/*
 * The three outcomes a ResultCallback reports: cancelled, failed or succeeded.
 */
package mobi.quarador.music.standard.util.listener;

public enum CallbackResult {
    onCancel,
    onFail,
    onSuccess;
}
