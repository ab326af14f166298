/*
 * Defers the reply deletion until the Observable is subscribed, and makes one call per
 * subscription. The three ids are fixed at construction.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Deletes one reply addressed by feed, comment and reply ids. The WithHttpInfo response is what is
 * passed to emitter.onNext.
 */
final class DeleteCommentReplyOnSubscribe implements ObservableOnSubscribe {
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
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        // The ids go to deleteCommentReplyWithHttpInfo in feed, comment, reply order. An
        // ApiException leaves subscribe before onNext, so onComplete is never reached on failure.
        emitter.onNext(api.getReplyApi().deleteCommentReplyWithHttpInfo(FanFeedClient.getAuthorization(), SysApplication.shortPackageName,
                feedId, commentId, replyId));
        emitter.onComplete();
    }
}
