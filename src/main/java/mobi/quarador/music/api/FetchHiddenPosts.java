/*
 * Observable source that, on each subscription, calls the post API's getHideAllPosts with the
 * shared authorization and the app's short package name, emits the returned value and completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

final class FetchHiddenPosts implements ObservableOnSubscribe {

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        FanFeedClient client = repository;
        emitter.onNext(client.getPostApi().getHideAllPosts(FanFeedClient.getAuthorization(), SysApplication.shortPackageName));
        emitter.onComplete();
    }

    private final FanFeedClient repository;

    FetchHiddenPosts(FanFeedClient repository) {
        this.repository = repository;
    }
}
