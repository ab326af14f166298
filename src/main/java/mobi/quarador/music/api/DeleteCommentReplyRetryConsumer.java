/*
 * Reacts to a failed delete-reply call. The value must be a Throwable, or the cast throws. When
 * handleApiError returns true, it registers a RetryLongsCall, built from the stored feed, comment
 * and reply ids and the callback, with an ErrorForwarder1. When it returns false, nothing is
 * registered.
 */
package mobi.quarador.music.api;

final class DeleteCommentReplyRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final long feedId;
    private final long commentId;
    private final long replyId;

    DeleteCommentReplyRetryConsumer(FanFeedClient api, ApiCallback2 callback,
                                    long feedId, long commentId, long replyId) {
        this.api = api;
        this.callback = callback;
        this.feedId = feedId;
        this.commentId = commentId;
        this.replyId = replyId;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            api.registerCallbacks(
                    new RetryLongsCall(api, feedId, commentId, replyId, callback),
                    new ErrorForwarder1(api, callback));
        }
    }
}
