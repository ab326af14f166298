/*
 * Passes whatever value it receives, unchanged, to FanFeedClient.notifySuccess along with the
 * callback that the constructor stored.
 */
package mobi.quarador.music.api;

final class ResourceStorageErrorConsumer implements io.reactivex.functions.Consumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;

    ResourceStorageErrorConsumer(FanFeedClient api, ApiCallback2 callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void accept(Object result) {
        FanFeedClient.notifySuccess(callback, result);
    }
}
