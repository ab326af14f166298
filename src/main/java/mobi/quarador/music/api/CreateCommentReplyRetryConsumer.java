/*
 * Reacts to a failed create-reply call. The value must be a Throwable, or the cast throws
 * ClassCastException. When handleApiError returns true, it registers a RetryRequestCall, built
 * from the same feedId, commentId, request and callback, paired with an ErrorForwarder2. When
 * handleApiError returns false, nothing further happens and the stored ids go unused.
 */
package mobi.quarador.music.api;

import io.swagger.client.fanfeed.model.FanFeedContentRequest;

final class CreateCommentReplyRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final long feedId;
    private final long commentId;
    private final FanFeedContentRequest request;

    CreateCommentReplyRetryConsumer(FanFeedClient api, ApiCallback2 callback,
                                    long feedId, long commentId, FanFeedContentRequest request) {
        this.api = api;
        this.callback = callback;
        this.feedId = feedId;
        this.commentId = commentId;
        this.request = request;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            api.registerCallbacks(
                    new RetryRequestCall(api, feedId, commentId, request, callback),
                    new ErrorForwarder2(api, callback));
        }
    }
}
