/*
 * Reacts to a failed create-comment call. The value must be a Throwable, or the cast fails. When
 * handleApiError returns true, it registers a RetryRequestIdCall, built from the stored feedId,
 * request and callback, with an ErrorForwarder6. Otherwise nothing is registered.
 */
package mobi.quarador.music.api;

import io.swagger.client.fanfeed.model.FanFeedContentRequest;

final class CreateCommentRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final long feedId;
    private final FanFeedContentRequest request;

    CreateCommentRetryConsumer(FanFeedClient api, ApiCallback2 callback, long feedId, FanFeedContentRequest request) {
        this.api = api;
        this.callback = callback;
        this.feedId = feedId;
        this.request = request;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            api.registerCallbacks(
                    new RetryRequestIdCall(api, feedId, request, callback),
                    new ErrorForwarder6(api, callback));
        }
    }
}
