/*
 * Captures a post id, text and callback. accept ignores its argument and calls client.blockPost
 * with them, so every accept repeats blockPost with the same text.
 */
package mobi.quarador.music.api;

final class RetryLongStringCall implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final String text;
    private final ApiCallback2 callback;

    RetryLongStringCall(FanFeedClient client, long postId, String text, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.client.blockPost(this.postId, this.text, this.callback);
    }
}
