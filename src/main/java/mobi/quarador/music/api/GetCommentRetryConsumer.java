package mobi.quarador.music.api;

/**
 * Handles a failure of fetching a comment. The value must be a Throwable, and only commentId is
 * kept for the retry.
 */
final class GetCommentRetryConsumer implements io.reactivex.c.d_2 {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final long commentId;

    GetCommentRetryConsumer(FanFeedClient api, ApiCallback2 callback, long commentId) {
        this.api = api;
        this.callback = callback;
        this.commentId = commentId;
    }

    @Override
    public void a(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            // retry last call
            api.registerCallbacks(
                    new RetryLongIdCall(api, commentId, callback),
                    new ErrorForwarder5(api, callback));
        }
    }
}
