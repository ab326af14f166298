/*
 * Holds a post id and callback and, on accept, ignores the argument and repeats api.getPost for
 * that post.
 */
package mobi.quarador.music.api;

final class PostActionTask implements ResultConsumer {
    private final FeedApi api;
    private final long postId;
    private final ApiCallback2 callback;

    PostActionTask(FeedApi api, long postId, ApiCallback2 callback) {
        this.api = api;
        this.postId = postId;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        api.getPost(postId, callback);
    }
}
