/*
 * Reacts to a failed create-post call; the value must be a Throwable. When handleApiError returns
 * true, it registers a CreatePostRetryAction, which calls createContent again with the same
 * request and callback, paired with a CreatePostErrorAction, which reports through notifyError.
 */
package mobi.quarador.music.api;

import io.swagger.client.fanfeed.model.FanFeedContentRequest;

final class CreatePostRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final FanFeedContentRequest request;

    CreatePostRetryConsumer(FanFeedClient api, ApiCallback2 callback, FanFeedContentRequest request) {
        this.api = api;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            api.registerCallbacks(
                    new CreatePostRetryAction(api, request, callback),
                    new CreatePostErrorAction(api, callback));
        }
    }
}
