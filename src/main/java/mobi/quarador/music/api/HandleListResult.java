/*
 * Success consumer that forwards the received value unchanged to FanFeedClient.notifySuccess with
 * the callback given at construction.
 */
package mobi.quarador.music.api;

final class HandleListResult implements io.reactivex.functions.Consumer {

    @Override
    public final void accept(Object obj) {
        FanFeedClient.notifySuccess(callback, obj);
        return;
    }

    private final ApiCallback2 callback;
    private final FanFeedClient repository;

    HandleListResult(FanFeedClient repository, ApiCallback2 callback) {
        this.repository = repository;
        this.callback = callback;
    }
}
