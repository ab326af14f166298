/*
 * Wraps one createCommentReply request as an ObservableOnSubscribe, so the network call runs only
 * when the Observable is subscribed, and again on each new subscription. The ids and request are
 * fixed at construction and reused unchanged by every subscription.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Creates a reply to comment commentId on feed feedId from request. emitter.onComplete runs only after
 * createCommentReply returns without throwing.
 */
final class CreateCommentReplyOnSubscribe implements ObservableOnSubscribe {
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
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        // Authorization is fetched on each subscription, so a resubscribe uses whatever
        // getAuthorization returns at that moment. The same request instance is passed on every
        // call.
        emitter.onNext(api.getReplyApi().createCommentReply(FanFeedClient.getAuthorization(), SysApplication.shortPackageName,
                feedId, commentId, request));
        emitter.onComplete();
    }
}
