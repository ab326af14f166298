/*
 * Searches the users who boosted a post by means of FeedApi's boost client, filtered by a query
 * string and paged by page and limit. The app's short package name goes first. The call blocks and
 * returns the generated response.
 */
package mobi.quarador.music.api;

import mobi.quarador.music.standard.application.SysApplication;

final class StarUsersByQueryFetchTask implements ThrowingSupplier {
    private final FeedApi api;
    private final long postId;
    private final String query;
    private final int page;
    private final int limit;

    StarUsersByQueryFetchTask(FeedApi api, long postId, String query, int page, int limit) {
        this.api = api;
        this.postId = postId;
        this.query = query;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public final Object execute() {
        try {
            FeedApi api = this.api;
            long postId = this.postId;
            String query = this.query;
            int page = this.page;
            int limit = this.limit;
            // This is the same endpoint StarUsersFetchTask uses, which sends null in the query
            // position; here the caller's query is sent instead.
            return api.getFeedBoostApi().getStarUsersByPostId(SysApplication.shortPackageName, postId, query, page, limit);
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, so a checked ApiException keeps its type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
