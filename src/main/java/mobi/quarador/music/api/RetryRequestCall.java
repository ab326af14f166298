/*
 * Captures a post id, comment id, FanFeedContentRequest and callback. accept ignores its argument
 * and calls client.postReply with them, passing the same request object on every call.
 */
package mobi.quarador.music.api;

import io.swagger.client.fanfeed.model.FanFeedContentRequest;

final class RetryRequestCall implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final long commentId;
    private final FanFeedContentRequest request;
    private final ApiCallback2 callback;

    RetryRequestCall(FanFeedClient client, long postId, long commentId, FanFeedContentRequest request, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.commentId = commentId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.client.postReply(this.postId, this.commentId, this.request, this.callback);
    }
}
