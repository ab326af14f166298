package mobi.quarador.music.config;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Routes the network result to callback. A failure or the else branch of response.isSuccessful() gives
 * onError. Otherwise onResponse gets the response with its body unread.
 */
final class ConfigManager$4
    implements Callback
{

    final ConfigCallback callback;

    final ConfigManager outer;

    /**
     * Unlike AdConfigManager$4, this passes a network failure on to callback.
     */
    @Override
    public final void onFailure(Request request, IOException ioexception)
    {
        (new StringBuilder("onFailure - e: ")).append(ioexception);
        if (callback != null)
        {
            callback.onError();
        }
    }

    @Override
    public final void onResponse(Response response)
        throws IOException
    {
        (new StringBuilder("Response status: ")).append(response.code());
        if (response.isSuccessful())
        {
            if (callback != null)
            {
                callback.onResponse(response);
            }
        } else
        if (callback != null)
        {
            callback.onError();
            return;
        }
    }

    ConfigManager$4(ConfigManager configmanager, ConfigCallback configcallback)
    {
        outer = configmanager;
        callback = configcallback;
    }
}
