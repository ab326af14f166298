/*
 * Stores the arguments of a comments page request. accept ignores its argument and calls
 * client.getComments again with the stored postId, page, limit and callback, so each accept makes
 * one more call.
 */
package mobi.quarador.music.api;

final class RetryIntsCall implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final int page;
    private final int limit;
    private final ApiCallback2 callback;

    RetryIntsCall(FanFeedClient client, long postId, int page, int limit, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.page = page;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        this.client.getComments(this.postId, this.page, this.limit, this.callback);
    }
}
