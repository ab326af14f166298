/*
 * Receives an error result as a ResultConsumer and passes it to the stored ApiCallback2 through
 * FanFeedClient.notifyError.
 */
package mobi.quarador.music.api;

final class BlockPostErrorCallback implements ResultConsumer {
    private final FanFeedClient client;
    private final ApiCallback2 callback;

    BlockPostErrorCallback(FanFeedClient client, ApiCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void accept(Object error) {
        FanFeedClient.notifyError(this.callback, error);
    }
}
