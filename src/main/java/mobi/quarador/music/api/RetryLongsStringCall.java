/*
 * Captures the post, comment and reply ids, a text and a callback. accept ignores its argument and
 * calls client.blockReply with them, so every accept repeats the call with the same text.
 */
package mobi.quarador.music.api;

final class RetryLongsStringCall implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final long commentId;
    private final long replyId;
    private final String text;
    private final ApiCallback2 callback;

    RetryLongsStringCall(FanFeedClient client, long postId, long commentId, long replyId, String text, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.client.blockReply(this.postId, this.commentId, this.replyId, this.text, this.callback);
    }
}
