package mobi.quarador.music.config;

/**
 * Result of an ad config request: the body text, or an error status.
 */
public interface AdConfigCallback
{
    void onSuccess(String body);

    void onError();
}
