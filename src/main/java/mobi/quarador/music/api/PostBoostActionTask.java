/*
 * Holds a post id, page, limit and callback, and on accept repeats api.getStarUsers with them. The
 * object passed to accept plays no part in the repeated call.
 */
package mobi.quarador.music.api;

final class PostBoostActionTask implements ResultConsumer {
    private final FeedApi api;
    private final long postId;
    private final int page;
    private final int limit;
    private final ApiCallback2 callback;

    PostBoostActionTask(FeedApi api, long postId, int page, int limit, ApiCallback2 callback) {
        this.api = api;
        this.postId = postId;
        this.page = page;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        api.getStarUsers(postId, page, limit, callback);
    }
}
