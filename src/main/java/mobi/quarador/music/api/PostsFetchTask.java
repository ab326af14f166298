/*
 * Requests one page of posts through FeedApi's post client. The app's short package name is sent
 * first, then the captured page and limit. The request blocks until the server answers.
 */
package mobi.quarador.music.api;

import mobi.quarador.music.standard.application.SysApplication;

final class PostsFetchTask implements ThrowingSupplier {
    private final FeedApi api;
    private final int page;
    private final int limit;

    PostsFetchTask(FeedApi api, int page, int limit) {
        this.api = api;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public final Object execute() {
        try {
            FeedApi api = this.api;
            int page = this.page;
            int limit = this.limit;
            return api.getFeedPostApi().getPosts(SysApplication.shortPackageName, page, limit);
        } catch (Throwable thrown) {
            // Rethrows the original throwable, checked ApiException included, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
