/*
 * Error consumer that hands the throwable and callback to FanFeedClient.handleApiError; only when
 * that returns true does it register a BoostSuperstarCallback carrying the same superstar id,
 * target user id and star count, plus a BlockErrorCallback, both sharing the original callback, so
 * a retry asks for the same boost.
 */
package mobi.quarador.music.api;

final class HandleErrorRetryPaged implements io.reactivex.functions.Consumer {

    @Override
    public final void accept(Object obj) {
        FanFeedClient client = repository;
        ApiCallback2 callback = this.callback;
        long superstarId = this.superstarId;
        long targetUserId = this.targetUserId;
        int starCount = this.starCount;
        if (FanFeedClient.handleApiError((Throwable) obj, callback)) {
            client.registerCallbacks(new BoostSuperstarCallback(client, superstarId, targetUserId, starCount, callback), new BlockErrorCallback(client, callback));
        }
    }

    private final ApiCallback2 callback;
    private final int starCount;
    private final long superstarId;
    private final long targetUserId;
    private final FanFeedClient repository;

    HandleErrorRetryPaged(FanFeedClient repository, ApiCallback2 callback, long superstarId, long targetUserId, int starCount) {
        this.repository = repository;
        this.callback = callback;
        this.superstarId = superstarId;
        this.targetUserId = targetUserId;
        this.starCount = starCount;
    }
}
