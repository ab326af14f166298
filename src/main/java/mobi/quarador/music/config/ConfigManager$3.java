/*
 * ConfigCallback that merges and caches a non-empty app config body, then always records the
 * Last-Modified header for the URL and notifies the listener. Unlike ConfigManager$2, an empty
 * body still updates the header and calls onLoaded with that empty text.
 */
package mobi.quarador.music.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Response;

import java.io.IOException;

final class ConfigManager$3
    implements ConfigCallback
{

    final String url;
    final ConfigListener listener;
    final ConfigManager outer;

    @Override
    public final void onResponse(Response response)
    {
        try
        {
            String s = response.body().string();
            if (!TextUtils.isEmpty(s))
            {
                ConfigManager.config = outer.mergeConfig(s, ConfigManager.config);
                ConfigManager.saveConfig(outer);
            }
            // The header is stored under http_last_modified_ plus the URL, e.g. url u1 gives
            // http_last_modified_u1, which fetchRemoteConfig sends next as If-Modified-Since.
            String s1 = response.header("last-modified");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(outer.context).edit();
            editor.putString((new StringBuilder("http_last_modified_")).append(url).toString(), s1);
            editor.apply();
            if (listener != null)
            {
                listener.onLoaded(s);
            }
        }
        catch (IOException ioexception1)
        {
            Log.e("ConfigManager", (new StringBuilder("IOException - ex: ")).append(ioexception1).toString());
            if (listener != null)
            {
                listener.onError();
            }
        }
    }

    @Override
    public final void onError()
    {
        // A failed or non-2xx reply, including 304 Not Modified, arrives here and is reported as
        // onLoaded(null), which leaves ConfigManager.config as it was.
        if (listener != null)
        {
            listener.onLoaded(null);
        }
    }

    ConfigManager$3(ConfigManager configmanager, String s, ConfigListener configlistener)
    {
        outer = configmanager;
        url = s;
        listener = configlistener;
    }
}
