/*
 * Holds a page, limit and callback and, on accept, repeats api.getPosts with them. The argument to
 * accept is ignored.
 */
package mobi.quarador.music.api;

final class PostsPageActionTask implements ResultConsumer {
    private final FeedApi api;
    private final int page;
    private final int limit;
    private final ApiCallback2 callback;

    PostsPageActionTask(FeedApi api, int page, int limit, ApiCallback2 callback) {
        this.api = api;
        this.page = page;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        api.getPosts(page, limit, callback);
    }
}
