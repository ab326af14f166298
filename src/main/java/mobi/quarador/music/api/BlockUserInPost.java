/*
 * Observable source that, on each subscription, sends the block-user-in-post request for the
 * stored post id with the shared authorization, the app's short package name and the reason
 * wrapped in a FanFeedBlockReason, then emits the response and completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedBlockReason;

import mobi.quarador.music.standard.application.SysApplication;

final class BlockUserInPost implements ObservableOnSubscribe {

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        FanFeedClient client = repository;
        long postId = this.postId;
        String reason = this.reason;
        // An ApiException here skips both onNext and onComplete.
        emitter.onNext(client.getBlockApi().blockUserInPostWithHttpInfo(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, postId, (new FanFeedBlockReason()).reason(reason)));
        emitter.onComplete();
    }

    private final long postId;
    private final String reason;
    private final FanFeedClient repository;

    BlockUserInPost(FanFeedClient repository, long postId, String reason) {
        this.repository = repository;
        this.postId = postId;
        this.reason = reason;
    }
}
