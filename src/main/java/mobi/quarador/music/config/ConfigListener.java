package mobi.quarador.music.config;

/**
 * Told when the app config has loaded, with the JSON text that was applied, or failed.
 */
public interface ConfigListener
{
    void onLoaded(String json);

    void onError();
}
