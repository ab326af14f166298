/*
 * Ignores the value it receives and calls showHiddenPosts on the client with the stored callback.
 */
package mobi.quarador.music.api;

final class ResetAuthAction implements ResultConsumer {
    private final FanFeedClient api;
    private final ApiCallback2 callback;

    ResetAuthAction(FanFeedClient api, ApiCallback2 callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void accept(Object quota) {
        api.showHiddenPosts(callback);
    }
}
