package mobi.quarador.music.api;

/**
 * Re-issues boost with the captured post, target user, count and callback. The received
 * result is ignored.
 */
final class BoostSuperstarCallback implements ResultConsumer {
    private final FanFeedClient client;
    private final long postId;
    private final long targetUserId;
    private final int superStarCount;
    private final ApiCallback2 callback;

    @Override
    public final void accept(Object result) {
        client.boost(postId, targetUserId, superStarCount, callback);
    }

    BoostSuperstarCallback(FanFeedClient client, long postId, long targetUserId, int superStarCount, ApiCallback2 callback) {
        this.client = client;
        this.postId = postId;
        this.targetUserId = targetUserId;
        this.superStarCount = superStarCount;
        this.callback = callback;
    }
}
