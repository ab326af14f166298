/*
 * Error consumer that hands the throwable and callback to FanFeedClient.handleApiError; only when
 * that returns true does it register a RetryStringCall carrying the same post id, comment id and
 * reason, plus a BlockCommentErrorCallback, both sharing the original callback, so a retry resends
 * identical arguments.
 */
package mobi.quarador.music.api;

final class HandleErrorRetryBlockComment implements io.reactivex.functions.Consumer {

    @Override
    public final void accept(Object obj) {
        FanFeedClient client = repository;
        ApiCallback2 callback = this.callback;
        long postId = this.postId;
        long commentId = this.commentId;
        String reason = this.reason;
        if (FanFeedClient.handleApiError((Throwable) obj, callback)) {
            client.registerCallbacks(new RetryStringCall(client, postId, commentId, reason, callback), new BlockCommentErrorCallback(client, callback));
        }
    }

    private final ApiCallback2 callback;
    private final long commentId;
    private final long postId;
    private final String reason;
    private final FanFeedClient repository;

    HandleErrorRetryBlockComment(FanFeedClient repository, ApiCallback2 callback, long postId, long commentId, String reason) {
        this.repository = repository;
        this.callback = callback;
        this.postId = postId;
        this.commentId = commentId;
        this.reason = reason;
    }
}
