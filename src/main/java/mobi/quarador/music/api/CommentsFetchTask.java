/*
 * Performs the blocking request for one page of a post's comments through FeedApi's comment
 * client. It sends the app's short package name and a flag that selects whether replies are
 * included. The captured fields are copied into locals and passed straight to the generated
 * client.
 */
package mobi.quarador.music.api;

import mobi.quarador.music.standard.application.SysApplication;

final class CommentsFetchTask implements ThrowingSupplier {
    private final FeedApi api;
    private final long postId;
    private final boolean includeReplies;
    private final int page;
    private final int limit;

    CommentsFetchTask(FeedApi api, long postId, boolean includeReplies, int page, int limit) {
        this.api = api;
        this.postId = postId;
        this.includeReplies = includeReplies;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public final Object execute() {
        try {
            FeedApi api = this.api;
            long postId = this.postId;
            boolean includeReplies = this.includeReplies;
            int page = this.page;
            int limit = this.limit;
            // The generated client takes includeReplies before page and limit, matching this
            // constructor; FeedApi.getComments and CommentsActionTask take it last, so swapping
            // the booleans and ints between the two orders would not compile.
            return api.getFeedCommentApi().getComments(SysApplication.shortPackageName, postId, includeReplies, page, limit);
        } catch (Throwable thrown) {
            // The original throwable escapes unchanged, including checked ApiException.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
