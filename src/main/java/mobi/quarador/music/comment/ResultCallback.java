/*
 * Callback for an outcome, carrying an untyped Object on success or failure.
 */
package mobi.quarador.music.comment;

public interface ResultCallback {

    void onSuccess(Object result);

    void onFailure(Object error);

}
