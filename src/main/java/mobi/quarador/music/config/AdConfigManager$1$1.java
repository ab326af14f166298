package mobi.quarador.music.config;

/**
 * Passes the remote ad config on to the listener AdConfigManager$1 was given; a null listener
 * drops it.
 */
final class AdConfigManager$1$1
    implements AdConfigListener
{
    final AdConfigManager$1 outer;

    AdConfigManager$1$1(AdConfigManager$1 adconfigmanager$1)
    {
        outer = adconfigmanager$1;
    }

    @Override
    public final void onLoaded(String s)
    {
        if (outer.listener != null)
        {
            outer.listener.onLoaded(s);
        }
    }
}
