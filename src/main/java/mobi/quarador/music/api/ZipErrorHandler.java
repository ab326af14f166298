/*
 * Error consumer for the zipped star-user comments request. checkErrorCode reports any non-401
 * error to the callback and stops there. For a 401 it returns true, and the handler reloads the
 * session through fetchWithCallbacks. It passes a PostsActionTask built from the original postId,
 * startIndex and both limits as the success consumer, and an ErrorNotifier as the failure
 * consumer.
 */
package mobi.quarador.music.api;

final class ZipErrorHandler implements io.reactivex.functions.Consumer {
    private final FeedApi api;
    private final ApiCallback2 callback;
    private final long postId;
    private final int startIndex;
    private final int commentLimit;
    private final int starUserLimit;

    ZipErrorHandler(FeedApi api, ApiCallback2 callback, long postId, int startIndex, int commentLimit, int starUserLimit) {
        this.api = api;
        this.callback = callback;
        this.postId = postId;
        this.startIndex = startIndex;
        this.commentLimit = commentLimit;
        this.starUserLimit = starUserLimit;
    }

    @Override
    public final void accept(Object error) {
        FeedApi api = this.api;
        ApiCallback2 callback = this.callback;
        long postId = this.postId;
        int startIndex = this.startIndex;
        int commentLimit = this.commentLimit;
        int starUserLimit = this.starUserLimit;
        if (FeedApi.checkErrorCode((Throwable) error, callback)) {
            api.fetchWithCallbacks(new PostsActionTask(api, postId, startIndex, commentLimit, starUserLimit, callback), new ErrorNotifier(api, callback));
        }
    }
}
