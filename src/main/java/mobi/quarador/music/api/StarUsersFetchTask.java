/*
 * Lists the users who boosted a post, one page at a time, using FeedApi's boost client. It sends
 * the app's short package name, the post id, the page and the limit, and returns the generated
 * response.
 */
package mobi.quarador.music.api;

import mobi.quarador.music.standard.application.SysApplication;

final class StarUsersFetchTask implements ThrowingSupplier {
    private final FeedApi api;
    private final long postId;
    private final int page;
    private final int limit;

    StarUsersFetchTask(FeedApi api, long postId, int page, int limit) {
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
            // Null fills the query slot of getStarUsersByPostId, so the endpoint is called without
            // a search filter, unlike StarUsersByQueryFetchTask.
            return api.getFeedBoostApi().getStarUsersByPostId(SysApplication.shortPackageName, postId, null, page, limit);
        } catch (Throwable thrown) {
            // The original throwable propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
