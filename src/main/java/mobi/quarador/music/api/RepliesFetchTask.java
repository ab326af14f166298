/*
 * Performs the blocking request for one page of replies to a comment, sending the app's short
 * package name with the post id, comment id, page and limit. Unlike the other fetch tasks, it
 * reaches into FeedApi's fields directly rather than through a getter.
 */
package mobi.quarador.music.api;

import io.swagger.client.feed.api.FeedReplyApi;

import mobi.quarador.music.standard.application.SysApplication;

final class RepliesFetchTask implements ThrowingSupplier {
    private final FeedApi api;
    private final long postId;
    private final long commentId;
    private final int page;
    private final int limit;

    RepliesFetchTask(FeedApi api, long postId, long commentId, int page, int limit) {
        this.api = api;
        this.postId = postId;
        this.commentId = commentId;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public final Object execute() {
        try {
            FeedApi api = this.api;
            long postId = this.postId;
            long commentId = this.commentId;
            int page = this.page;
            int limit = this.limit;
            // The reply client is created on first use from FeedApi's apiClient and stored back on
            // api, so later tasks reuse it; the check and assignment are not synchronized.
            if (api.feedReplyApi == null) {
                api.feedReplyApi = new FeedReplyApi(api.apiClient);
            }
            return api.feedReplyApi.getReplies(SysApplication.shortPackageName, postId, commentId, page, limit);
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, so checked ApiException reaches the error
            // path as itself.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
