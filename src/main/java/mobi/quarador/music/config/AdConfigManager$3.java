package mobi.quarador.music.config;

/**
 * Overlays a fetched ad config onto the current one and caches it. An empty body changes nothing;
 * like ConfigManager$3, a failed request reaches listener as onLoaded(null).
 */
final class AdConfigManager$3
    implements AdConfigCallback
{
    final AdConfigManager outer;
    final AdConfigListener listener;

    AdConfigManager$3(AdConfigManager adconfigmanager, AdConfigListener adconfiglistener)
    {
        outer = adconfigmanager;
        listener = adconfiglistener;
    }

    @Override
    public final void onSuccess(String s)
    {
        if (s == null || s.isEmpty())
        {
            return;
        }
        AdConfigManager.config = outer.mergeConfig(s, AdConfigManager.config);
        AdConfigManager.saveConfig(outer);
        if (listener != null)
        {
            listener.onLoaded(s);
        }
    }

    @Override
    public final void onError()
    {
        if (listener != null)
        {
            listener.onLoaded(null);
        }
    }
}
