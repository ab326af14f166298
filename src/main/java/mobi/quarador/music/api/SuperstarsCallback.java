package mobi.quarador.music.api;

/**
 * Re-issues checkFanFeedStatus with the captured callback. The received result is ignored.
 */
final class SuperstarsCallback implements ResultConsumer {
    private final FanFeedClient client;
    private final ApiCallback2 callback;

    @Override
    public final void accept(Object result) {
        client.checkFanFeedStatus(callback);
    }

    SuperstarsCallback(FanFeedClient client, ApiCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }
}
