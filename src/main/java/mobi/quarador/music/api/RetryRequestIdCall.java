/*
 * Captures a post id, FanFeedContentRequest and callback. accept discards its argument and calls
 * client.createComment with them, passing the same request object every time.
 */
package mobi.quarador.music.api;

import io.swagger.client.fanfeed.model.FanFeedContentRequest;

final class RetryRequestIdCall implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final FanFeedContentRequest request;
    private final ApiCallback2 callback;

    RetryRequestIdCall(FanFeedClient client, long postId, FanFeedContentRequest request, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.client.createComment(this.postId, this.request, this.callback);
    }
}
