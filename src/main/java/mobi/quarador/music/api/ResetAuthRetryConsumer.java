/*
 * When handleApiError returns true for the received Throwable, it registers a ResetAuthAction,
 * which calls showHiddenPosts again, paired with a ResetAuthErrorAction, which reports through
 * notifyError.
 */
package mobi.quarador.music.api;

final class ResetAuthRetryConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;

    ResetAuthRetryConsumer(FanFeedClient api, ApiCallback2 callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void accept(Object result) {
        if (FanFeedClient.handleApiError((Throwable) result, callback)) {
            api.registerCallbacks(new ResetAuthAction(api, callback), new ResetAuthErrorAction(api, callback));
        }
    }
}
