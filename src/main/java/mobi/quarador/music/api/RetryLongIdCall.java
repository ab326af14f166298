/*
 * Captures postId, id and callback at construction. accept discards its argument and calls the
 * client with the captured values, so each accept makes one more deleteComment call.
 */
package mobi.quarador.music.api;

final class RetryLongIdCall implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final long id;
    private final ApiCallback2 callback;

    RetryLongIdCall(FanFeedClient client, long postId, long id, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        FanFeedClient client = this.client;
        long id = this.id;
        // Repeats the delete of comment id under its post.
        client.deleteComment(this.postId, id, this.callback);
    }
}
