package mobi.quarador.music.comment;

import com.squareup.okhttp.al;
import com.squareup.okhttp.ao;
import com.squareup.okhttp.l;

import java.io.IOException;

public final class DebugLogCallback implements l {
    @Override
    public final void onFailure(al rq, IOException e) {
        new StringBuilder().append("onFailure - e: ").append(e);
    }

    @Override
    public final void onResponse(ao response) throws IOException {
       new StringBuilder().append("Response status: ").append(response.c);
    }
}
