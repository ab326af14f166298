/*
 * Captures a post id, comment id, page, limit and callback. accept ignores its argument and calls
 * client.getReplies with the same values, so each accept requests that same page of replies again.
 */
package mobi.quarador.music.api;

final class RetryLongsIntsCall implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final long commentId;
    private final int page;
    private final int limit;
    private final ApiCallback2 callback;

    RetryLongsIntsCall(FanFeedClient client, long postId, long commentId, int page, int limit, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.commentId = commentId;
        this.page = page;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.client.getReplies(this.postId, this.commentId, this.page, this.limit, this.callback);
    }
}
