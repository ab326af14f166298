/*
 * ThrowingSupplier used by FeedApi.getStarUserComments. execute makes one blocking
 * getStarUserComments call and returns the raw response, adding no timing. Any throwable,
 * including a checked ApiException, is rethrown unchanged, so the Observable fails with the
 * original exception and its code stays readable.
 */
package mobi.quarador.music.api;

import mobi.quarador.music.standard.application.SysApplication;

final class StarUserCommentsSupplier implements ThrowingSupplier {
    private final FeedApi api;
    private final long postId;
    private final int page;
    private final int limit;

    StarUserCommentsSupplier(FeedApi api, long postId, int page, int limit) {
        this.api = api;
        this.postId = postId;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public final Object execute() {
        try {
            FeedApi api = this.api;
            long postId = this.postId;
            int page = this.page;
            int limit = this.limit;
            return api.getFeedCommentApi().getStarUserComments(SysApplication.shortPackageName, postId, page, limit);
        } catch (Throwable thrown) {
            // sneakyThrow itself throws, so this throw is never reached; it only lets the method
            // end without returning a value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
