/*
 * Observable source that, on each subscription, requests the superstar list from the superstar API
 * with the shared authorization, the app's short package name, the ids list, the page number and
 * the keyword, then emits the result and completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

final class FetchSuperstarList implements ObservableOnSubscribe {

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        FanFeedClient client = repository;
        List ids = this.ids;
        int page = this.page;
        String keyword = this.keyword;
        emitter.onNext(client.getSuperstarApi().getSuperstarList(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, ids, page, keyword));
        emitter.onComplete();
    }

    private final List ids;
    private final int page;
    private final String keyword;
    private final FanFeedClient repository;

    FetchSuperstarList(FanFeedClient repository, List ids, int page, String keyword) {
        this.repository = repository;
        // The caller's list is kept by reference, so any changes made to it before subscription
        // reach the request.
        this.ids = ids;
        this.page = page;
        this.keyword = keyword;
    }
}
