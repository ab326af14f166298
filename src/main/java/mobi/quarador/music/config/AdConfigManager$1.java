/*
 * Listener that reacts to a first ad config load by fetching the remote ad config when the device
 * has network. The fetch result goes to AdConfigManager$3, which wraps a nested listener built
 * from this instance.
 */
package mobi.quarador.music.config;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;

public final class AdConfigManager$1
    implements AdConfigListener
{

    final AdConfigManager outer;

    final AdConfigListener listener;

    @Override
    public final void onLoaded(String s)
    {
        AdConfigManager manager = outer;
        AdConfigManager$1$1 innerListener = new AdConfigManager$1$1(this);
        // Without network nothing is fetched and nothing is reported, and the loaded string s is
        // not used.
        if (SysApplication.getInstance().isNetworkAvailable())
        {
            manager.fetchRemoteConfig(Environment2.getAdConfigUrl(true), new AdConfigManager$3(manager, innerListener));
        }
    }

    public AdConfigManager$1(AdConfigManager adconfigmanager, AdConfigListener adconfiglistener)
    {
        outer = adconfigmanager;
        listener = adconfiglistener;
    }
}
