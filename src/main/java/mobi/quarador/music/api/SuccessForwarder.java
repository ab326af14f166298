/*
 * Delivers each value emitted by executeAsync's Observable, on the main thread, to
 * FeedApi.returnSuccess, which skips a null callback.
 */
package mobi.quarador.music.api;

final class SuccessForwarder implements io.reactivex.functions.Consumer {
    private final FeedApi api;
    private final ApiCallback2 callback;

    SuccessForwarder(FeedApi api, ApiCallback2 callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void accept(Object result) {
        FeedApi.returnSuccess(this.callback, result);
    }
}
