/*
 * Holds a post id, comment id, page, limit and callback so that accept can repeat api.getReplies
 * for that comment's replies. The object passed to accept is ignored.
 */
package mobi.quarador.music.api;

final class RepliesActionTask implements ResultConsumer {
    private final FeedApi api;
    private final long postId;
    private final long commentId;
    private final int page;
    private final int limit;
    private final ApiCallback2 callback;

    RepliesActionTask(FeedApi api, long postId, long commentId, int page, int limit, ApiCallback2 callback) {
        this.api = api;
        this.postId = postId;
        this.commentId = commentId;
        this.page = page;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        api.getReplies(postId, commentId, page, limit, callback);
    }
}
