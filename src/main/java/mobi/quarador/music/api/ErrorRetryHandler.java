/*
 * Receives a failed feed call's throwable and lets FeedApi.checkErrorCode decide, using the
 * callback, whether to go on. When the check returns true, next is handed to
 * api.fetchWithCallbacks together with an ErrorForwarder for the same callback.
 */
package mobi.quarador.music.api;

final class ErrorRetryHandler implements io.reactivex.functions.Consumer {
    private final FeedApi api;
    private final ApiCallback2 callback;
    private final ResultConsumer next;

    ErrorRetryHandler(FeedApi api, ApiCallback2 callback, ResultConsumer next) {
        this.api = api;
        this.callback = callback;
        this.next = next;
    }

    @Override
    public final void accept(final Object object) {
        FeedApi api = this.api;
        ApiCallback2 callback = this.callback;
        ResultConsumer next = this.next;
        if (FeedApi.checkErrorCode((Throwable) object, callback)) {
            api.fetchWithCallbacks(next, new ErrorForwarder(api, callback));
        }
    }
}
