package mobi.quarador.music.api;

import java.util.List;

/**
 * Re-issues getSuperstarBar with the captured names and callback. The received result itself
 * is ignored.
 */
final class SuperstarRetryCallback implements ResultConsumer {
    private final FanFeedClient client;
    private final List names;
    private final ApiCallback2 callback;

    @Override
    public final void accept(Object result) {
        client.getSuperstarBar(names, callback);
    }

    SuperstarRetryCallback(FanFeedClient client, List names, ApiCallback2 callback) {
        this.client = client;
        this.names = names;
        this.callback = callback;
    }
}
