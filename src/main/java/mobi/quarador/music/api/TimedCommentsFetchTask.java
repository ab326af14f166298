/*
 * Fetches one page of a post's comments without replies and records how long the request took. It
 * is an ObservableOnSubscribe, so it does its work when subscribed, then emits the response once
 * and completes.
 */
package mobi.quarador.music.api;

import io.reactivex.ObservableOnSubscribe;
import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import mobi.quarador.music.standard.application.SysApplication;

final class TimedCommentsFetchTask implements ObservableOnSubscribe {
    private final FeedApi api;
    private final long postId;
    private final int page;
    private final int limit;

    TimedCommentsFetchTask(FeedApi api, long postId, int page, int limit) {
        this.api = api;
        this.postId = postId;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public final void subscribe(final io.reactivex.ObservableEmitter emitter) throws ApiException {
        FeedApi api = this.api;
        long postId = this.postId;
        int page = this.page;
        int limit = this.limit;
        // Taken just before the request, so the measured time covers only the comment call.
        long currentTimeMillis = System.currentTimeMillis();
        // includeReplies is always false here. An ApiException thrown here leaves subscribe, and
        // RxJava's create turns it into onError, so onNext and onComplete never run.
        FeedGetCommentsResponse comments = api.getFeedCommentApi().getComments(SysApplication.shortPackageName, postId, false, page, limit);
        // Stores the request duration in seconds as the response message.
        comments.setMessage((((double) (System.currentTimeMillis() - currentTimeMillis)) / 1000.0d) + " s");
        // The message holds the elapsed milliseconds divided by 1000, so a call taking 1250 ms
        // produces "1.25 s".
        emitter.onNext(comments);
        emitter.onComplete();
    }
}
