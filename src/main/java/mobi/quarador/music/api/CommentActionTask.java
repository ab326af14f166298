/*
 * Holds a post id, comment id and callback so that accept can repeat api.getComment for that one
 * comment. The argument given to accept is ignored.
 */
package mobi.quarador.music.api;

final class CommentActionTask implements ResultConsumer {
    private final FeedApi api;
    private final long postId;
    private final long commentId;
    private final ApiCallback2 callback;

    CommentActionTask(FeedApi api, long postId, long commentId, ApiCallback2 callback) {
        this.api = api;
        this.postId = postId;
        this.commentId = commentId;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        api.getComment(postId, commentId, callback);
    }
}
