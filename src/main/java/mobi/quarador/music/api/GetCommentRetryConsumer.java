package mobi.quarador.music.api;

/**
 * Handles a failure of deleting a comment. The value must be a Throwable; postId and commentId are
 * kept for the retry.
 */
final class GetCommentRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final long postId;
    private final long commentId;

    GetCommentRetryConsumer(FanFeedClient api, ApiCallback2 callback, long postId, long commentId) {
        this.api = api;
        this.callback = callback;
        this.postId = postId;
        this.commentId = commentId;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            // retry last call
            api.registerCallbacks(
                    new RetryLongIdCall(api, postId, commentId, callback),
                    new ErrorForwarder5(api, callback));
        }
    }
}
