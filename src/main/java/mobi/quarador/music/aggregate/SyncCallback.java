package mobi.quarador.music.aggregate;

import com.squareup.okhttp.Response;

/**
 * A callback when a request has finished (successfully or not).
 */
public interface SyncCallback {
    public void onCompleted();

    /**
     * Called when the request finishes without success.
     */
    public void onFailed(Response response);
}
