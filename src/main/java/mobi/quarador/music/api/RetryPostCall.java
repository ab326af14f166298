/*
 * Captures a post id, comment id and callback. accept discards its argument and calls
 * client.fetchComment with them, so each accept makes one more fetch of that comment.
 */
package mobi.quarador.music.api;

final class RetryPostCall implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final long commentId;
    private final ApiCallback2 callback;

    RetryPostCall(FanFeedClient client, long postId, long commentId, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.commentId = commentId;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.client.fetchComment(this.postId, this.commentId, this.callback);
    }
}
