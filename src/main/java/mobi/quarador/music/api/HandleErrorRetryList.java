/*
 * Error consumer that hands the throwable and callback to FanFeedClient.handleApiError; only when
 * that returns true does it register a SuperstarListCallback carrying the same ids, page and
 * keyword, plus a SuperstarErrorCallback, both sharing the original callback, so a retry repeats
 * the same page and keyword.
 */
package mobi.quarador.music.api;

import java.util.List;

final class HandleErrorRetryList implements io.reactivex.functions.Consumer {

    @Override
    public final void accept(Object obj) {
        FanFeedClient client = repository;
        ApiCallback2 callback = this.callback;
        List ids = this.ids;
        int page = this.page;
        String keyword = this.keyword;
        if (FanFeedClient.handleApiError((Throwable) obj, callback)) {
            client.registerCallbacks(new SuperstarListCallback(client, ids, page, keyword, callback), new SuperstarErrorCallback(client, callback));
        }
    }

    private final ApiCallback2 callback;
    private final List ids;
    private final int page;
    private final String keyword;
    private final FanFeedClient repository;

    HandleErrorRetryList(FanFeedClient repository, ApiCallback2 callback, List ids, int page, String keyword) {
        this.repository = repository;
        this.callback = callback;
        this.ids = ids;
        this.page = page;
        this.keyword = keyword;
    }
}
