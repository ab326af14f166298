/*
 * Error consumer that passes the throwable and callback to FanFeedClient.handleApiError and, only
 * when that returns true, registers a SuperstarRetryCallback holding the same ids and a
 * PostErrorCallback, both with the original callback; on false nothing more happens here.
 */
package mobi.quarador.music.api;

import java.util.List;

final class HandleErrorList implements io.reactivex.functions.Consumer {

    @Override
    public final void accept(Object obj) {
        FanFeedClient client = repository;
        ApiCallback2 callback = this.callback;
        List ids = this.ids;
        if (FanFeedClient.handleApiError((Throwable) obj, callback)) {
            client.registerCallbacks(new SuperstarRetryCallback(client, ids, callback), new PostErrorCallback(client, callback));
        }
    }

    private final ApiCallback2 callback;
    private final List ids;
    private final FanFeedClient repository;

    HandleErrorList(FanFeedClient repository, ApiCallback2 callback, List ids) {
        this.repository = repository;
        this.callback = callback;
        this.ids = ids;
    }
}
