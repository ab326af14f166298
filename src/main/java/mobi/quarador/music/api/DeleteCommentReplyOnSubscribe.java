package mobi.quarador.music.api;

import io.reactivex.e_2;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Deletes one reply addressed by feed, comment and reply ids. The WithHttpInfo response is what is
 * passed to emitter.a.
 */
final class DeleteCommentReplyOnSubscribe implements e_2 {
    private final FanFeedClient api;
    private final long feedId;
    private final long commentId;
    private final long replyId;

    DeleteCommentReplyOnSubscribe(FanFeedClient api, long feedId, long commentId, long replyId) {
        this.api = api;
        this.feedId = feedId;
        this.commentId = commentId;
        this.replyId = replyId;
    }

    @Override
    public void a(io.reactivex.d_2 emitter) throws ApiException {
        emitter.a(api.getReplyApi().deleteCommentReplyWithHttpInfo(FanFeedClient.getAuthorization(), SysApplication.shortPackageName,
                feedId, commentId, replyId));
        emitter.t_();
    }
}
