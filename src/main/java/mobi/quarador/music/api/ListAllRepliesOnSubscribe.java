/*
 * Lists one page of replies under a comment when the Observable is subscribed. It emits the
 * listAllReplies result once and then completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;

final class ListAllRepliesOnSubscribe implements ObservableOnSubscribe {
    private final FanFeedClient api;
    private final long feedId, commentId;
    private final int offset, limit;

    ListAllRepliesOnSubscribe(FanFeedClient api, long feedId, long commentId, int offset, int limit) {
        this.api = api;
        this.feedId = feedId;
        this.commentId = commentId;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        // Offset and limit are passed through exactly as given, with no range check here. If
        // listAllReplies throws ApiException, the exception leaves subscribe before anything is
        // emitted.
        emitter.onNext(api.getReplyApi().listAllReplies(FanFeedClient.getAuthorization(),
                SysApplication.shortPackageName, feedId, commentId, offset, limit));
        emitter.onComplete();
    }
}
