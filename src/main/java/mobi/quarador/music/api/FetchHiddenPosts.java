package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Emits the getHideAllPosts result for the current authorization and short package name. If the
 * call throws ApiException, nothing is emitted.
 */
final class FetchHiddenPosts implements e_2 {

    @Override
    public final void a(io.reactivex.d_2 emitter) throws ApiException {
        FanFeedClient client = repository;
        emitter.a(client.getPostApi().getHideAllPosts(FanFeedClient.getAuthorization(), SysApplication.shortPackageName));
        emitter.t_();
    }

    private final FanFeedClient repository;

    FetchHiddenPosts(FanFeedClient repository) {
        this.repository = repository;
    }
}
