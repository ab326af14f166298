/*
 * Sends the boost-tutorial request for one post through FeedApi's boost client, passing the app's
 * short package name along with the post id. The call blocks until the server answers and returns
 * the generated client's response object.
 */
package mobi.quarador.music.api;

import mobi.quarador.music.standard.application.SysApplication;

final class BoostTutorialTask implements ThrowingSupplier {
    private final FeedApi api;
    private final long postId;

    BoostTutorialTask(FeedApi api, long postId) {
        this.api = api;
        this.postId = postId;
    }

    @Override
    public final Object execute() {
        try {
            FeedApi api = this.api;
            long postId = this.postId;
            return api.getFeedBoostApi().boostTutorial(SysApplication.shortPackageName, postId);
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, so a checked ApiException keeps its type
            // for the caller's error path.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
