/*
 * Captures a post id, page index, page size, sort value and callback. On accept it repeats
 * api.getStarUserCommentsWithLimits with them in that order, ignoring the argument.
 */
package mobi.quarador.music.api;

final class PostsActionTask implements ResultConsumer {
    private final FeedApi api;
    private final long postId;
    private final int pageIndex;
    private final int pageSize;
    private final int sort;
    private final ApiCallback2 callback;

    PostsActionTask(FeedApi api, long postId, int pageIndex, int pageSize, int sort, ApiCallback2 callback) {
        this.api = api;
        this.postId = postId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sort = sort;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        api.getStarUserCommentsWithLimits(postId, pageIndex, pageSize, sort, callback);
    }
}
