package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Emits the hidePost HTTP response for the stored post id under the current authorization. If the
 * call throws ApiException, nothing is emitted.
 */
final class HidePostRequest implements e_2 {

    @Override
    public final void a(io.reactivex.d_2 emitter) throws ApiException {
        FanFeedClient client = repository;
        long postId = this.postId;
        emitter.a(client.getPostApi().hidePostWithHttpInfo(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, postId));
        emitter.t_();
    }

    private final long postId;
    private final FanFeedClient repository;

    HidePostRequest(FanFeedClient repository, long postId) {
        this.repository = repository;
        this.postId = postId;
    }
}
