/*
 * Reacts to a failed get-post call; the value must be a Throwable. When handleApiError returns
 * true, it registers a ForwardLongArg, built from postId and the callback, paired with a
 * DeliverSuccess for the same callback.
 */
package mobi.quarador.music.api;

final class GetPostRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;
    private final long postId;

    GetPostRetryConsumer(FanFeedClient api, ApiCallback2 callback, long postId) {
        this.api = api;
        this.callback = callback;
        this.postId = postId;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            // retry last call
            api.registerCallbacks(
                    new ForwardLongArg(api, postId, callback),
                    new DeliverSuccess(api, callback));
        }
    }
}
