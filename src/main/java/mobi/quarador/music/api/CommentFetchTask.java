/*
 * Fetches a single comment of a post through FeedApi's comment client, sending the app's short
 * package name with the post and comment ids. The call is blocking and returns the generated
 * client's response object.
 */
package mobi.quarador.music.api;

import mobi.quarador.music.standard.application.SysApplication;

final class CommentFetchTask implements ThrowingSupplier {
    private final FeedApi api;
    private final long postId;
    private final long commentId;

    CommentFetchTask(FeedApi api, long postId, long commentId) {
        this.api = api;
        this.postId = postId;
        this.commentId = commentId;
    }

    @Override
    public final Object execute() {
        try {
            FeedApi api = this.api;
            long postId = this.postId;
            long commentId = this.commentId;
            return api.getFeedCommentApi().getComment(SysApplication.shortPackageName, postId, commentId);
        } catch (Throwable thrown) {
            // Failures, including checked ApiException, propagate unchanged despite execute
            // declaring no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
