/*
 * Reacts to a failed call addressed by feedId and commentId. The value must be a Throwable, or the
 * cast throws. When handleApiError returns true, it registers a RetryPostCall, built from both ids
 * and the callback, with an ErrorForwarder4. Otherwise nothing is registered.
 */
package mobi.quarador.music.api;

final class GetResourceRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final long feedId, commentId;

    GetResourceRetryConsumer(FanFeedClient api, ApiCallback2 callback, long feedId, long commentId) {
        this.api = api;
        this.callback = callback;
        this.feedId = feedId;
        this.commentId = commentId;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            // retry last call
            api.registerCallbacks(
                    new RetryPostCall(api, feedId, commentId, callback),
                    new ErrorForwarder4(api, callback));
        }
    }
}
