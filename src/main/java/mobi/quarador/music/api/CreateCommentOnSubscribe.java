/*
 * Creates a comment on one feed from a FanFeedContentRequest when the Observable is subscribed. It
 * emits the single createComment result and then completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;

import mobi.quarador.music.standard.application.SysApplication;

final class CreateCommentOnSubscribe implements ObservableOnSubscribe {
    private final FanFeedClient api;
    private final long feedId;
    private final FanFeedContentRequest request;

    CreateCommentOnSubscribe(FanFeedClient api, long feedId, FanFeedContentRequest request) {
        this.api = api;
        this.feedId = feedId;
        this.request = request;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        // Authorization and the short package name are read at subscribe time, not at
        // construction. If createComment throws ApiException, nothing is emitted and RxJava routes
        // the error to onError.
        emitter.onNext(api.getCommentApi().createComment(
                FanFeedClient.getAuthorization(),
                SysApplication.shortPackageName,
                feedId, request));
        emitter.onComplete();
    }
}
