/*
 * Observable source for the star-user half of the zipped request. On subscribe it makes one
 * blocking getStarUserComments call, times it, and emits the response followed by completion. It
 * is subscribed on the io scheduler, so the call stays off the main thread. A thrown ApiException
 * becomes the Observable's error, which StarUsersErrorMapper turns into a response.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import mobi.quarador.music.standard.application.SysApplication;

final class StarUserCommentsFetch implements ObservableOnSubscribe {
    private final FeedApi api;
    private final long postId;
    private final int page;
    private final int limit;

    StarUserCommentsFetch(FeedApi api, long postId, int page, int limit) {
        this.api = api;
        this.postId = postId;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) throws ApiException {
        FeedApi api = this.api;
        long postId = this.postId;
        int page = this.page;
        int limit = this.limit;
        long startTime = System.currentTimeMillis();
        FeedGetCommentsResponse response = api.getFeedCommentApi().getStarUserComments(SysApplication.shortPackageName, postId, page, limit);
        // The two timestamps bracket only the network call. For example, 1250 ms elapsed becomes
        // the message "1.25 s", replacing any message the server sent.
        long endTime = System.currentTimeMillis();
        // The message carries the request duration in seconds.
        response.setMessage((double) (endTime - startTime) / 1000.0D + " s");
        emitter.onNext(response);
        emitter.onComplete();
    }
}
