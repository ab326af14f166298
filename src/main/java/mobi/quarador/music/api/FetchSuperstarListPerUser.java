/*
 * Observable source that, on each subscription, calls getSuperstarListPerUser with the shared
 * authorization, the app's short package name and the stored ids list, emits the result and
 * completes; the constructor keeps the list by reference.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

final class FetchSuperstarListPerUser implements ObservableOnSubscribe {

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        FanFeedClient client = repository;
        List ids = this.ids;
        emitter.onNext(client.getSuperstarApi().getSuperstarListPerUser(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, ids));
        emitter.onComplete();
    }

    private final List ids;
    private final FanFeedClient repository;

    FetchSuperstarListPerUser(FanFeedClient repository, List ids) {
        this.repository = repository;
        this.ids = ids;
    }
}
