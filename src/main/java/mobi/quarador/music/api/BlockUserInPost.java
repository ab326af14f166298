package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedBlockReason;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Emits the response to blocking the user of postId. The reason text is wrapped in a
 * FanFeedBlockReason body. If the call throws ApiException, nothing is emitted.
 */
final class BlockUserInPost implements e_2 {

    @Override
    public final void a(io.reactivex.d_2 emitter) throws ApiException {
        FanFeedClient client = repository;
        long postId = this.postId;
        String reason = this.reason;
        emitter.a(client.getBlockApi().blockUserInPostWithHttpInfo(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, postId, (new FanFeedBlockReason()).reason(reason)));
        emitter.t_();
    }

    private final long postId;
    private final String reason;
    private final FanFeedClient repository;

    BlockUserInPost(FanFeedClient repository, long postId, String reason) {
        this.repository = repository;
        this.postId = postId;
        this.reason = reason;
    }
}
