/*
 * Holds everything needed to repeat api.getComments for one post and calls it on accept, ignoring
 * the argument. Its constructor takes includeReplies after page and limit, while CommentsFetchTask
 * takes it before them, so callers must match each order.
 */
package mobi.quarador.music.api;

final class CommentsActionTask implements ResultConsumer {
    private final FeedApi api;
    private final long postId;
    private final int page;
    private final int limit;
    private final boolean includeReplies;
    private final ApiCallback2 callback;

    CommentsActionTask(FeedApi api, long postId, int page, int limit, boolean includeReplies, ApiCallback2 callback) {
        this.api = api;
        this.postId = postId;
        this.page = page;
        this.limit = limit;
        this.includeReplies = includeReplies;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        api.getComments(postId, page, limit, includeReplies, callback);
    }
}
