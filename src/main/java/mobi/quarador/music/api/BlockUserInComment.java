/*
 * Observable source that, each time it is subscribed, calls the block API's block-user-in-comment
 * request with the shared authorization, the app's short package name, the post and comment ids
 * and a FanFeedBlockReason built from the reason, then emits the response and completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedBlockReason;

import mobi.quarador.music.standard.application.SysApplication;

final class BlockUserInComment implements ObservableOnSubscribe {

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        FanFeedClient client = repository;
        long postId = this.postId;
        long commentId = this.commentId;
        String reason = this.reason;
        // If the call throws ApiException, subscribe exits before onNext, and RxJava reports it as
        // an error instead.
        emitter.onNext(client.getBlockApi().blockUserInCommentWithHttpInfo(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, postId, commentId, (new FanFeedBlockReason()).reason(reason)));
        emitter.onComplete();
    }

    private final long commentId;
    private final long postId;
    private final String reason;
    private final FanFeedClient repository;

    BlockUserInComment(FanFeedClient repository, long postId, long commentId, String reason) {
        this.repository = repository;
        this.postId = postId;
        this.commentId = commentId;
        this.reason = reason;
    }
}
