/*
 * Result consumer that passes whatever it receives, unchanged, to FanFeedClient.notifyError with
 * the callback given at construction.
 */
package mobi.quarador.music.api;

final class DeliverResult implements ResultConsumer {

    @Override
    public final void accept(Object obj) {
        FanFeedClient.notifyError(callback, obj);
        return;
    }

    private final ApiCallback2 callback;
    private final FanFeedClient repository;

    DeliverResult(FanFeedClient repository, ApiCallback2 callback) {
        this.repository = repository;
        this.callback = callback;
    }
}
