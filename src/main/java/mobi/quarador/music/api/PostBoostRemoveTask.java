package mobi.quarador.music.api;

/**
 * Re-issues api.boostPost for the captured post; the value given to accept is ignored.
 */
final class PostBoostRemoveTask implements ResultConsumer {
    private final FeedApi api;
    private final long postId;
    private final ApiCallback2 callback;

    PostBoostRemoveTask(FeedApi api, long postId, ApiCallback2 callback) {
        this.api = api;
        this.postId = postId;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        api.boostPost(postId, callback);
    }
}
