/*
 * Runs the comment deletion lazily, once per subscription. The single response is emitted and the
 * stream then completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Deletes one comment addressed by feedId and commentId. The WithHttpInfo response is what is
 * passed to emitter.onNext.
 */
final class DeleteCommentOnSubscribe implements ObservableOnSubscribe {
    private final FanFeedClient api;
    private final long feedId, commentId;

    DeleteCommentOnSubscribe(FanFeedClient api, long feedId, long commentId) {
        this.api = api;
        this.feedId = feedId;
        this.commentId = commentId;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        // Authorization is fetched at this moment, not when the object is built. If
        // deleteFanFeedCommentWithHttpInfo throws ApiException, nothing is emitted and RxJava
        // delivers the error through onError.
        emitter.onNext(api.getCommentApi().deleteFanFeedCommentWithHttpInfo(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, feedId, commentId));
        emitter.onComplete();
    }
}
