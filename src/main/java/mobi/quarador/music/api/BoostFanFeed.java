/*
 * Observable source that, on each subscription, calls the superstar API's boost with the shared
 * authorization, the app's short package name and the superstar id, then emits the result and
 * completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.model.FanFeedBoostRequest;

import mobi.quarador.music.standard.application.SysApplication;

final class BoostFanFeed implements ObservableOnSubscribe {

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        FanFeedClient client = repository;
        long superstarId = this.superstarId;
        long targetUserId = this.targetUserId;
        int starCount = this.starCount;
        // The target user id and the star count go into the request body through its builder
        // methods, while superstarId is passed as a separate argument.
        emitter.onNext(client.getSuperstarApi().boost(FanFeedClient.getAuthorization(), SysApplication.shortPackageName, superstarId, (new FanFeedBoostRequest()).targetUserId(targetUserId).superStarCount(starCount)));
        emitter.onComplete();
    }

    private final int starCount;
    private final long superstarId;
    private final long targetUserId;
    private final FanFeedClient repository;

    BoostFanFeed(FanFeedClient repository, long superstarId, long targetUserId, int starCount) {
        this.repository = repository;
        this.superstarId = superstarId;
        this.targetUserId = targetUserId;
        this.starCount = starCount;
    }
}
