/*
 * ConfigListener that reacts to a first config load by fetching the app config URL when the
 * network is up. Results go to ConfigManager$3 with a nested listener, and errors pass straight to
 * the wrapped listener.
 */
package mobi.quarador.music.config;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;

public final class ConfigManager$1
    implements ConfigListener
{

    final ConfigManager outer;

    final ConfigListener listener;

    @Override
    public final void onLoaded(String s)
    {
        ConfigManager manager = outer;
        ConfigManager$1$1 innerListener = new ConfigManager$1$1(this);
        if (SysApplication.getInstance().isNetworkAvailable())
        {
            String url = Environment2.getAppConfigUrl(true);
            // url is computed once, so the same string is both requested and used as the
            // Last-Modified key.
            manager.fetchRemoteConfig(url, new ConfigManager$3(manager, url, innerListener));
        }
    }

    @Override
    public final void onError()
    {
        if (listener != null)
        {
            listener.onError();
        }
    }

    public ConfigManager$1(ConfigManager configmanager, ConfigListener configlistener)
    {
        outer = configmanager;
        listener = configlistener;
    }
}
