/*
 * Error consumer that hands the throwable and callback to FanFeedClient.handleApiError and, only
 * when it returns true, registers a BlockRetryCallback and a ReplyErrorCallback that share the
 * original callback.
 */
package mobi.quarador.music.api;

final class HandleErrorRetry implements io.reactivex.functions.Consumer {

    @Override
    public final void accept(Object obj) {
        FanFeedClient client = repository;
        ApiCallback2 callback = this.callback;
        if (FanFeedClient.handleApiError((Throwable) obj, callback)) {
            client.registerCallbacks(new BlockRetryCallback(client, callback), new ReplyErrorCallback(client, callback));
        }
    }

    private final ApiCallback2 callback;
    private final FanFeedClient repository;

    HandleErrorRetry(FanFeedClient repository, ApiCallback2 callback) {
        this.repository = repository;
        this.callback = callback;
    }
}
