/*
 * Error consumer for a comment request. When FanFeedClient.handleApiError returns true for the
 * error, it registers a CommentByIdCallback built from commentId and a DeliverResult through
 * client.registerCallbacks, both sharing the original callback. Otherwise it does nothing more.
 */
package mobi.quarador.music.api;

final class RecoverAuthErrorCall implements io.reactivex.functions.Consumer {
    private final FanFeedClient client;
    private final ApiCallback2 callback;
    private final long commentId;

    RecoverAuthErrorCall(FanFeedClient client, ApiCallback2 callback, long commentId) {
        this.client = client;
        this.callback = callback;
        this.commentId = commentId;
    }

    @Override
    public final void accept(Object error) {
        FanFeedClient client = this.client;
        ApiCallback2 callback = this.callback;
        long commentId = this.commentId;
        if (FanFeedClient.handleApiError((Throwable) error, callback)) {
            client.registerCallbacks(new CommentByIdCallback(client, commentId, callback), new DeliverResult(client, callback));
        }
    }
}
