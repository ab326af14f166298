/*
 * Forwards its argument to the captured callback's onError through InboxApiClient.notifyError,
 * which skips a null callback. ApiErrorHandler uses it when a session reload fails.
 */
package mobi.quarador.music.api;

final class NullErrorCallback implements ResultConsumer {
    private final InboxApiClient inbox;
    private final ApiCallback2 callback;

    NullErrorCallback(InboxApiClient inboxApiClient, ApiCallback2 apiCallback2) {
        this.inbox = inboxApiClient;
        this.callback = apiCallback2;
    }

    @Override
    public final void accept(final Object object) {
        InboxApiClient.notifyError(callback, object);
    }
}
