package mobi.quarador.music.api;

import io.swagger.client.fanfeed.model.FanFeedContentRequest;

/**
 * Ignores the value it receives and calls createContent again with the stored request and callback.
 */
final class CreatePostRetryAction implements ResultConsumer {
    private final FanFeedClient api;
    private final FanFeedContentRequest request;
    private final ApiCallback2 callback;

    CreatePostRetryAction(FanFeedClient api, FanFeedContentRequest request, ApiCallback2 callback) {
        this.api = api;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        api.createContent(request, callback);
    }
}
