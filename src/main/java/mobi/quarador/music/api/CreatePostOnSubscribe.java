/*
 * Creates a post from a FanFeedContentRequest when the Observable is subscribed. It emits the
 * single createPost result once and then completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;

import mobi.quarador.music.standard.application.SysApplication;

final class CreatePostOnSubscribe implements ObservableOnSubscribe {
    private final FanFeedClient api;
    private final FanFeedContentRequest request;

    CreatePostOnSubscribe(FanFeedClient api, FanFeedContentRequest request) {
        this.api = api;
        this.request = request;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        // No feed id is sent, only authorization, the package name and the request. An
        // ApiException thrown here skips both emitter calls.
        emitter.onNext(api.getPostApi().createPost(
                FanFeedClient.getAuthorization(),
                SysApplication.shortPackageName,
                request));
        emitter.onComplete();
    }
}
