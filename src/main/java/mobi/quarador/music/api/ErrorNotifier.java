/*
 * Hands any object it receives to FeedApi.returnError with the captured callback, the same
 * behaviour as ErrorForwarder.
 */
package mobi.quarador.music.api;

final class ErrorNotifier implements ResultConsumer {
    private final FeedApi api;
    private final ApiCallback2 callback;

    ErrorNotifier(FeedApi api, ApiCallback2 callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object object) {
        FeedApi.returnError(callback, object);
    }
}
