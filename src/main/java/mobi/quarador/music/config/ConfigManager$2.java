/*
 * Handles a successful app config reply. A non-empty body is merged into the static
 * ConfigManager.config and saved to the cache file. Its Last-Modified header is then stored for
 * the URL and the body is passed to the listener. An error reply reports onLoaded(null) instead of
 * onError.
 */
package mobi.quarador.music.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Response;

import java.io.IOException;

public final class ConfigManager$2
    implements ConfigCallback
{

    final ConfigManager outer;

    final String url;

    final ConfigListener listener;

    @Override
    public final void onResponse(Response response)
    {
        try
        {
            String s1 = response.body().string();
            // An empty body does nothing: no merge, no header saved and no listener call.
            if (!TextUtils.isEmpty(s1))
            {
                // The merge must come before saveConfig, because saveConfig writes the static
                // field rather than a value passed to it.
                ConfigManager.config = outer.mergeConfig(s1, ConfigManager.config);
                ConfigManager.saveConfig(outer);
                String s2 = response.header("last-modified");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(outer.context).edit();
                editor.putString((new StringBuilder("http_last_modified_")).append(url).toString(), s2);
                editor.apply();
                if (listener != null)
                {
                    listener.onLoaded(s1);
                }
            }
        }
        catch (IOException ioexception)
        {
            Log.e("ConfigManager", (new StringBuilder("IOException - ex: ")).append(ioexception).toString());
            // Reading the body can throw IOException; only in that case is onError reported.
            if (listener != null)
            {
                listener.onError();
            }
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

    public ConfigManager$2(ConfigManager configmanager, String s, ConfigListener configlistener)
    {
        outer = configmanager;
        url = s;
        listener = configlistener;
    }
}
