package mobi.quarador.music.api;

/**
 * Result callback of every API call: the decoded result on success, the error payload otherwise.
 */
public interface ApiCallback2 {
    void onSuccess(Object result);

    void onError(Object error);
}
