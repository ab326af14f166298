/*
 * Captures the post, comment and reply ids with a callback. accept discards its argument and calls
 * client.deleteReply with all three ids, so each accept makes one more call.
 */
package mobi.quarador.music.api;

final class RetryLongsCall implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final long commentId;
    private final long replyId;
    private final ApiCallback2 callback;

    RetryLongsCall(FanFeedClient client, long postId, long commentId, long replyId, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.client.deleteReply(this.postId, this.commentId, this.replyId, this.callback);
    }
}
