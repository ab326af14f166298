/*
 * Drops the received result and calls FanFeedClient.getPostReactions again for the captured postId
 * with the same ApiCallback2, which then receives that request's outcome.
 */
package mobi.quarador.music.api;

final class CommentSuccessCallback implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final ApiCallback2 callback;

    @Override
    public final void accept(Object result) {
        client.getPostReactions(postId, callback);
    }

    CommentSuccessCallback(FanFeedClient client, long postId, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.callback = callback;
    }
}
