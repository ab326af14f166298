/*
 * Ignores the received result and starts a fresh getQuota request with the captured callback,
 * which then gets that request's outcome.
 */
package mobi.quarador.music.api;

final class BlockRetryCallback implements ResultConsumer {
    private final FanFeedClient client;
    private final ApiCallback2 callback;

    @Override
    public final void accept(Object result) {
        client.getQuota(callback);
    }

    BlockRetryCallback(FanFeedClient client, ApiCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }
}
