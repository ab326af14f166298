package mobi.quarador.music.config;

/**
 * Told when the ad config has loaded, with the JSON text that was applied.
 */
public interface AdConfigListener
{
    void onLoaded(String json);
}
