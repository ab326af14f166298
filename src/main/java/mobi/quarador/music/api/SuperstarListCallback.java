/*
 * Feeds a new call back into FanFeedClient.searchSuperstarBar, whose own error consumer,
 * HandleErrorRetryList, is built from the same four values this class holds.
 */
package mobi.quarador.music.api;

import java.util.List;

/**
 * Re-issues searchSuperstarBar with the captured list, rankCount, searchName and callback. The
 * received result is ignored.
 */
final class SuperstarListCallback implements ResultConsumer {
    private final FanFeedClient client;
    /**
     * The postIds list exactly as passed in; the constructor stores the reference and does not
     * copy it.
     */
    private final List list;
    private final int rankCount;
    private final String searchName;
    private final ApiCallback2 callback;

    @Override
    public final void accept(Object result) {
        client.searchSuperstarBar(list, rankCount, searchName, callback);
    }

    SuperstarListCallback(FanFeedClient client, List list, int rankCount, String searchName, ApiCallback2 callback) {
        this.client = client;
        this.list = list;
        this.rankCount = rankCount;
        this.searchName = searchName;
        this.callback = callback;
    }
}
