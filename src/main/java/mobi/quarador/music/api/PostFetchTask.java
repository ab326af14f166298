/*
 * Fetches one post through FeedApi's post client, sending the app's short package name with the
 * post id. The call blocks and returns the generated client's response object to the caller of
 * execute.
 */
package mobi.quarador.music.api;

import mobi.quarador.music.standard.application.SysApplication;

final class PostFetchTask implements ThrowingSupplier {
    private final FeedApi api;
    private final long postId;

    PostFetchTask(FeedApi api, long postId) {
        this.api = api;
        this.postId = postId;
    }

    @Override
    public final Object execute() {
        try {
            FeedApi api = this.api;
            long postId = this.postId;
            return api.getFeedPostApi().getPost(SysApplication.shortPackageName, postId);
        } catch (Throwable thrown) {
            // Rethrows the original throwable, so checked failures are not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
