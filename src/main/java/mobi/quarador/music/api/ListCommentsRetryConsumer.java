/*
 * Reacts to a failed comment-listing call. The value must be a Throwable, or the cast throws
 * ClassCastException. When handleApiError returns true, it registers a RetryLongsIntsCall, built
 * from feedId, commentId, offset, limit and the callback, paired with an ErrorForwarder3.
 * Otherwise nothing is registered.
 */
package mobi.quarador.music.api;

final class ListCommentsRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final long feedId;
    private final long commentId;
    private final int offset;
    private final int limit;

    ListCommentsRetryConsumer(FanFeedClient api, ApiCallback2 callback,
                              long feedId, long commentId, int offset, int limit) {
        this.api = api;
        this.callback = callback;
        this.feedId = feedId;
        this.commentId = commentId;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            // retry last call
            api.registerCallbacks(
                    new RetryLongsIntsCall(api, feedId, commentId, offset, limit, callback),
                    new ErrorForwarder3(api, callback));
        }
    }
}
