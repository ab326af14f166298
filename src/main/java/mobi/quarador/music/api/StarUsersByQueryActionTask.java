/*
 * Stores every argument of a star-user search for one post, so the identical search can be run
 * again without the caller supplying them once more.
 */
package mobi.quarador.music.api;

/**
 * Re-issues api.searchStarUsers with the same post, query, page, limit and callback; accept's
 * argument is ignored.
 */
final class StarUsersByQueryActionTask implements ResultConsumer {
    private final FeedApi api;
    private final long postId;
    private final String query;
    private final int page;
    private final int limit;
    private final ApiCallback2 callback;

    StarUsersByQueryActionTask(FeedApi api, long postId, String query, int page, int limit, ApiCallback2 callback) {
        this.api = api;
        this.postId = postId;
        this.query = query;
        this.page = page;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        // The query is passed on exactly as captured, so a null or empty query reaches
        // searchStarUsers unchanged.
        api.searchStarUsers(postId, query, page, limit, callback);
    }
}
