package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Emits getSuperstarList for the stored ids, page and keyword under the current authorization. ids
 * and keyword reach the API unchanged, including when they are null or empty.
 */
final class FetchSuperstarList implements e_2 {

    @Override
    public final void a(io.reactivex.d_2 emitter) throws ApiException {
        FanFeedClient client = repository;
        List ids = this.ids;
        int page = this.page;
        String keyword = this.keyword;
        emitter.a(client.getSuperstarApi().getSuperstarList(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, ids, page, keyword));
        emitter.t_();
    }

    private final List ids;
    private final int page;
    private final String keyword;
    private final FanFeedClient repository;

    FetchSuperstarList(FanFeedClient repository, List ids, int page, String keyword) {
        this.repository = repository;
        this.ids = ids;
        this.page = page;
        this.keyword = keyword;
    }
}
