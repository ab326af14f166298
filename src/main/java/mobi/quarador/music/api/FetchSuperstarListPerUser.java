package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Emits getSuperstarListPerUser for the stored ids under the current authorization. If the call
 * throws ApiException, nothing is emitted.
 */
final class FetchSuperstarListPerUser implements e_2 {

    @Override
    public final void a(io.reactivex.d_2 emitter) throws ApiException {
        FanFeedClient client = repository;
        List ids = this.ids;
        emitter.a(client.getSuperstarApi().getSuperstarListPerUser(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, ids));
        emitter.t_();
    }

    private final List ids;
    private final FanFeedClient repository;

    FetchSuperstarListPerUser(FanFeedClient repository, List ids) {
        this.repository = repository;
        this.ids = ids;
    }
}
