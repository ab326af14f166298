package mobi.quarador.music.config;

/**
 * Passes the remote app config outcome on to the listener ConfigManager$1 was given; a null
 * listener drops it.
 */
final class ConfigManager$1$1
    implements ConfigListener
{
    final ConfigManager$1 outer;

    ConfigManager$1$1(ConfigManager$1 configmanager$1)
    {
        outer = configmanager$1;
    }

    @Override
    public final void onLoaded(String s)
    {
        if (outer.listener != null)
        {
            outer.listener.onLoaded(s);
        }
    }

    @Override
    public final void onError()
    {
        if (outer.listener != null)
        {
            outer.listener.onError();
        }
    }
}
