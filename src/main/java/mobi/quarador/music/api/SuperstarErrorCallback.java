/*
 * Reports any accepted result as an error: FanFeedClient.notifyError calls onError on the captured
 * callback, skipping a null one.
 */
package mobi.quarador.music.api;

final class SuperstarErrorCallback implements ResultConsumer {
    private final FanFeedClient client;
    private final ApiCallback2 callback;

    @Override
    public final void accept(Object result) {
        FanFeedClient.notifyError(callback, result);
    }

    SuperstarErrorCallback(FanFeedClient client, ApiCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }
}
