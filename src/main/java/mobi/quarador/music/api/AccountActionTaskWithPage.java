/*
 * Holds a post id, page, limit and callback so that a later accept call can repeat
 * api.getStarUserComments with exactly those values. The value passed to accept is ignored.
 */
package mobi.quarador.music.api;

final class AccountActionTaskWithPage implements ResultConsumer {
    private final FeedApi api;
    private final long postId;
    private final int page;
    private final int limit;
    private final ApiCallback2 callback;

    AccountActionTaskWithPage(FeedApi api, long postId, int page, int limit, ApiCallback2 callback) {
        this.api = api;
        this.postId = postId;
        this.page = page;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        api.getStarUserComments(postId, page, limit, callback);
    }
}
