/*
 * Result consumer that hands the received object unchanged to FanFeedClient.notifyError with its
 * stored callback, so the error side of that callback is the one reached.
 */
package mobi.quarador.music.api;

final class DeliverSuccess implements ResultConsumer {

    @Override
    public final void accept(Object obj) {
        FanFeedClient.notifyError(callback, obj);
        return;
    }

    private final ApiCallback2 callback;
    private final FanFeedClient repository;

    DeliverSuccess(FanFeedClient repository, ApiCallback2 callback) {
        this.repository = repository;
        this.callback = callback;
    }
}
