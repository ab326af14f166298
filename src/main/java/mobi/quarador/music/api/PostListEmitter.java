/*
 * Performs the blocking listPosts call for getFeed on the io scheduler, sending the Authorization
 * value, the short package name and the start/limit window, then emits the list once and
 * completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

final class PostListEmitter implements ObservableOnSubscribe {
    private final FanFeedClient client;
    private final int start;
    private final int limit;

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        List result = client.getPostApi().listPosts(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, start, limit, null);
        emitter.onNext(result);
        emitter.onComplete();
    }

    PostListEmitter(FanFeedClient client, int start, int limit) {
        this.client = client;
        this.start = start;
        this.limit = limit;
    }
}
