/*
 * Delivers a successful result to the callback's onSuccess on the thread RxJava calls it from,
 * which is the main thread in InboxApiClient.execute. A null callback drops the result, and a null
 * result is passed on as null.
 */
package mobi.quarador.music.api;

final class SuccessHandler implements io.reactivex.functions.Consumer {
    private final InboxApiClient inbox;
    private final ApiCallback2 callback;

    SuccessHandler(InboxApiClient inboxApiClient, ApiCallback2 apiCallback2) {
        this.inbox = inboxApiClient;
        this.callback = apiCallback2;
    }

    @Override
    public final void accept(final Object object) {
        ApiCallback2 callback = this.callback;
        new StringBuilder("returnSuccess").append(object == null ? "null" : object.getClass());
        if (callback != null) {
            callback.onSuccess(object);
        }
    }
}
