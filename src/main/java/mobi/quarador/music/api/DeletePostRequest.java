/*
 * Observable source that, on each subscription, sends the delete request for the stored post id
 * with the shared authorization and the app's short package name, emits the response and
 * completes; an ApiException skips both emissions.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

final class DeletePostRequest implements ObservableOnSubscribe {

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        FanFeedClient client = repository;
        long postId = this.postId;
        emitter.onNext(client.getPostApi().deletePostWithHttpInfo(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, postId));
        emitter.onComplete();
    }

    private final long postId;
    private final FanFeedClient repository;

    DeletePostRequest(FanFeedClient repository, long postId) {
        this.repository = repository;
        this.postId = postId;
    }
}
