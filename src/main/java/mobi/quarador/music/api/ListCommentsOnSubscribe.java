/*
 * Lists one page of comments on a feed when the Observable is subscribed. Each subscription makes
 * one listComments call, emits the page and completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

final class ListCommentsOnSubscribe implements ObservableOnSubscribe {
    private final FanFeedClient api;
    private final long feedId;
    private final int offset, limit;

    ListCommentsOnSubscribe(FanFeedClient api, long feedId, int offset, int limit) {
        this.api = api;
        this.feedId = feedId;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        // Offset and limit are forwarded unchanged, so paging is determined entirely by the values
        // supplied to the constructor.
        emitter.onNext(api.getCommentApi().listComments(FanFeedClient.getAuthorization(), SysApplication.shortPackageName,
                feedId, offset, limit));
        // Reached only if listComments returned. An ApiException leaves subscribe before anything is
        // emitted.
        emitter.onComplete();
    }
}
