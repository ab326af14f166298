/*
 * Reacts to a failed reply-listing call; the value must be a Throwable. When handleApiError
 * returns true, it registers a RetryIntsCall, built from the stored feedId, offset, limit and
 * callback, paired with an ErrorForwarder7. When it returns false, nothing is registered.
 */
package mobi.quarador.music.api;

final class ListAllRepliesRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final long feedId;
    private final int offset;
    private final int limit;

    ListAllRepliesRetryConsumer(FanFeedClient api, ApiCallback2 callback, long feedId, int offset, int limit) {
        this.api = api;
        this.callback = callback;
        this.feedId = feedId;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            // retry last call
            api.registerCallbacks(
                    new RetryIntsCall(api, feedId, offset, limit, callback),
                    new ErrorForwarder7(api, callback));
        }
    }
}
