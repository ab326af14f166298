package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Fetches one comment by feedId and commentId. An ApiException propagates out of subscribe before anything
 * is emitted.
 */
final class GetCommentOnSubscribe implements ObservableOnSubscribe {
    private final FanFeedClient api;
    private final long feedId, commentId;

    GetCommentOnSubscribe(FanFeedClient api, long feedId, long commentId) {
        this.api = api;
        this.feedId = feedId;
        this.commentId = commentId;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        emitter.onNext(api.getCommentApi().getComment(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, feedId, commentId));
        emitter.onComplete();
    }
}
