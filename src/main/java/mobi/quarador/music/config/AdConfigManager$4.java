/*
 * OkHttp callback for an ad config request. On a 2xx reply it records the reply's Last-Modified
 * header for the URL and hands the body text to the AdConfigCallback. Any other status reports an
 * error.
 */
package mobi.quarador.music.config;

import android.content.SharedPreferences;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class AdConfigManager$4
    implements Callback
{

    final SharedPreferences.Editor editor;
    final String url;
    final AdConfigCallback callback;
    final AdConfigManager outer;

    @Override
    public final void onFailure(Request request, IOException ioexception)
    {
        (new StringBuilder("onFailure - e: ")).append(ioexception);
    }

    @Override
    public final void onResponse(Response response)
        throws IOException
    {
        (new StringBuilder("Response status: ")).append(response.code());
        // isSuccessful covers codes 200 to 299, so a 304 Not Modified reply takes the else branch
        // and reaches onError.
        if (response.isSuccessful())
        {
            String s = response.header("last-modified");
            // The key is the prefix plus the URL, e.g. url u1 gives http_last_modified_ad_u1,
            // which fetchRemoteConfig reads back for If-Modified-Since.
            editor.putString((new StringBuilder("http_last_modified_ad_")).append(url).toString(), s);
            editor.commit();
            if (callback != null)
            {
                callback.onSuccess(response.body().string());
            }
        } else
        if (callback != null)
        {
            callback.onError();
            return;
        }
    }

    AdConfigManager$4(AdConfigManager adconfigmanager, SharedPreferences.Editor editor1, String s, AdConfigCallback callback1)
    {
        outer = adconfigmanager;
        editor = editor1;
        url = s;
        callback = callback1;
    }
}
