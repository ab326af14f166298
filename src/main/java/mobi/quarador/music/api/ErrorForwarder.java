/*
 * Passes whatever it receives to FeedApi.returnError together with the captured callback.
 * ErrorRetryHandler supplies it as the failure step for a retried call.
 */
package mobi.quarador.music.api;

final class ErrorForwarder implements ResultConsumer {
    private final FeedApi api;
    private final ApiCallback2 callback;

    ErrorForwarder(FeedApi api, ApiCallback2 callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        FeedApi.returnError(callback, object);
    }
}
