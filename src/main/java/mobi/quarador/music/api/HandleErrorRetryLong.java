/*
 * Error consumer that hands the throwable and callback to FanFeedClient.handleApiError; only when
 * that returns true does it register a CommentSuccessCallback with the same post id and a
 * CommentErrorCallback, both sharing the original callback.
 */
package mobi.quarador.music.api;

final class HandleErrorRetryLong implements io.reactivex.functions.Consumer {

    @Override
    public final void accept(Object obj) {
        FanFeedClient client = repository;
        ApiCallback2 callback = this.callback;
        long postId = this.postId;
        if (FanFeedClient.handleApiError((Throwable) obj, callback)) {
            client.registerCallbacks(new CommentSuccessCallback(client, postId, callback), new CommentErrorCallback(client, callback));
        }
    }

    private final ApiCallback2 callback;
    private final FanFeedClient repository;
    private final long postId;

    HandleErrorRetryLong(FanFeedClient repository, ApiCallback2 callback, long postId) {
        this.repository = repository;
        this.callback = callback;
        this.postId = postId;
    }
}
