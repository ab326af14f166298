/*
 * Blocks the author of one reply when the Observable is subscribed; the reply is addressed by
 * feed, comment and reply ids, and a reason is given. Each subscription makes one call, emits its
 * WithHttpInfo response and then completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedBlockReason;

import mobi.quarador.music.standard.application.SysApplication;

final class BlockUserInReplyOnSubscribe implements ObservableOnSubscribe {
    private final FanFeedClient api;
    private final long feedId, commentId, replyId;
    private final String reason;

    BlockUserInReplyOnSubscribe(FanFeedClient api, long feedId, long commentId, long replyId, String reason) {
        this.api = api;
        this.feedId = feedId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.reason = reason;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        // The reason string is wrapped in a new FanFeedBlockReason for each call. If the call
        // throws ApiException, neither onNext nor onComplete runs, and RxJava passes the error to
        // onError.
        emitter.onNext(api.getBlockApi().blockUserInReplyWithHttpInfo(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, feedId, commentId, replyId, new FanFeedBlockReason().reason(reason)));
        emitter.onComplete();
    }
}
