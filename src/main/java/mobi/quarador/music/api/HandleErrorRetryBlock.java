/*
 * Error consumer that hands the throwable and callback to FanFeedClient.handleApiError; only when
 * that returns true does it register a RetryLongStringCall with the same post id and reason plus a
 * BlockPostErrorCallback, both sharing the original callback.
 */
package mobi.quarador.music.api;

final class HandleErrorRetryBlock implements io.reactivex.functions.Consumer {

    @Override
    public final void accept(Object obj) {
        FanFeedClient client = repository;
        ApiCallback2 callback = this.callback;
        long postId = this.postId;
        String reason = this.reason;
        if (FanFeedClient.handleApiError((Throwable) obj, callback)) {
            client.registerCallbacks(new RetryLongStringCall(client, postId, reason, callback), new BlockPostErrorCallback(client, callback));
        }
    }

    private final ApiCallback2 callback;
    private final long postId;
    private final String reason;
    private final FanFeedClient repository;

    HandleErrorRetryBlock(FanFeedClient repository, ApiCallback2 callback, long postId, String reason) {
        this.repository = repository;
        this.callback = callback;
        this.postId = postId;
        this.reason = reason;
    }
}
