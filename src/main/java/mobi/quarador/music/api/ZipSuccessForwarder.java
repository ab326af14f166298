/*
 * Hands the map built by CommentsZipper, keyed "comments" and "starUsers", to the callback through
 * FeedApi.returnSuccess. The unchecked cast only changes the static type.
 */
package mobi.quarador.music.api;

import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.Map;

final class ZipSuccessForwarder implements io.reactivex.functions.Consumer {
    private final FeedApi api;
    private final ApiCallback2 callback;

    ZipSuccessForwarder(FeedApi api, ApiCallback2 callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void accept(Object result) {
        FeedApi.returnSuccess(this.callback, (Map<String, FeedGetCommentsResponse>) result);
    }
}
