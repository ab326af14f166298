/*
 * Treats any value it receives as the error and passes it to FanFeedClient.notifyError with the
 * stored callback.
 */
package mobi.quarador.music.api;

final class ResetAuthErrorAction implements ResultConsumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;

    ResetAuthErrorAction(FanFeedClient api, ApiCallback2 callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void accept(Object throwable) {
        FanFeedClient.notifyError(callback, throwable);
    }
}
