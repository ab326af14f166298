/*
 * Fetches one post by postId when the Observable is subscribed. It emits the getPost result once
 * and completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

final class GetPostOnSubscribe implements ObservableOnSubscribe {
    private final FanFeedClient api;
    private final long postId;

    GetPostOnSubscribe(FanFeedClient api, long postId) {
        this.api = api;
        this.postId = postId;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        // An ApiException from getPost propagates out before onNext, so a failed fetch emits no
        // value.
        emitter.onNext(api.getPostApi().getPost(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, postId));
        emitter.onComplete();
    }
}
