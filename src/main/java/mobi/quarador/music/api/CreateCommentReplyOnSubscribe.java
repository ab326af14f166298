package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Creates a reply to comment commentId on feed feedId from request. emitter.t_ runs only after
 * createCommentReply returns without throwing.
 */
final class CreateCommentReplyOnSubscribe implements e_2 {
    private final FanFeedClient api;
    private final long feedId, commentId;
    private final FanFeedContentRequest request;

    CreateCommentReplyOnSubscribe(FanFeedClient api, long feedId, long commentId, FanFeedContentRequest request) {
        this.api = api;
        this.feedId = feedId;
        this.commentId = commentId;
        this.request = request;
    }

    @Override
    public void a(io.reactivex.d_2 emitter) throws ApiException {
        emitter.a(api.getReplyApi().createCommentReply(FanFeedClient.getAuthorization(), SysApplication.shortPackageName,
                feedId, commentId, request));
        emitter.t_();
    }
}
