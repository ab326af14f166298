package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Fetches one comment by feedId and commentId. An ApiException propagates out of a before anything
 * is emitted.
 */
final class GetCommentOnSubscribe implements e_2 {
    private final FanFeedClient api;
    private final long feedId, commentId;

    GetCommentOnSubscribe(FanFeedClient api, long feedId, long commentId) {
        this.api = api;
        this.feedId = feedId;
        this.commentId = commentId;
    }

    @Override
    public void a(io.reactivex.d_2 emitter) throws ApiException {
        emitter.a(api.getCommentApi().getComment(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, feedId, commentId));
        emitter.t_();
    }
}
