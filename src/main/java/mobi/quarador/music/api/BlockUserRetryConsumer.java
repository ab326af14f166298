/*
 * Reacts to a failed block-in-reply call. The value it receives must be a Throwable, or the cast
 * throws ClassCastException. When handleApiError returns true, it registers with the client a
 * RetryLongsStringCall, built from the same ids, reason and callback, paired with an
 * ErrorForwarder8. When handleApiError returns false, nothing is registered.
 */
package mobi.quarador.music.api;

final class BlockUserRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final long feedId, commentId, replyId;
    private final String reason;

    BlockUserRetryConsumer(FanFeedClient api, ApiCallback2 callback, long feedId, long commentId, long replyId, String reason) {
        this.api = api;
        this.callback = callback;
        this.feedId = feedId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.reason = reason;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            api.registerCallbacks(
                    new RetryLongsStringCall(api, feedId, commentId, replyId, reason, callback),
                    new ErrorForwarder8(api, callback));
        }
    }
}
