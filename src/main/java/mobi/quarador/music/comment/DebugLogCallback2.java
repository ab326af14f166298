/*
 * OkHttp callback that behaves like DebugLogCallback: each handler builds a status or error
 * message in a StringBuilder and does nothing else with the response.
 */
package mobi.quarador.music.comment;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

public final class DebugLogCallback2 implements Callback {
    @Override
    public final void onFailure(Request rq, IOException e) {
        new StringBuilder().append("onFailure - e: ").append(e);
    }

    @Override
    public final void onResponse(Response response) throws IOException {
        new StringBuilder().append("Response status: ").append(response.code());
    }
}
