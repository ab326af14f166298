/*
 * Captures a post id, comment id, text and callback. accept ignores its argument and calls
 * client.blockComment with them, so every accept repeats the call with the same text.
 */
package mobi.quarador.music.api;

final class RetryStringCall implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final long commentId;
    private final String text;
    private final ApiCallback2 callback;

    RetryStringCall(FanFeedClient client, long postId, long commentId, String text, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.commentId = commentId;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.client.blockComment(this.postId, this.commentId, this.text, this.callback);
    }
}
