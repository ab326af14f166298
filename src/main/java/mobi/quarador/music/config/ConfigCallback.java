/*
 * Result interface for a config request: the full response on success, or an error.
 */
package mobi.quarador.music.config;

import com.squareup.okhttp.Response;

public interface ConfigCallback
{

    public abstract void onResponse(Response response);

    public abstract void onError();
}
