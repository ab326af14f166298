package mobi.quarador.music.api;

final class RetryLongIdCall implements ResultConsumer {
    private final FanFeedClient client;
    private final long id;
    private final ApiCallback2 callback;

    RetryLongIdCall(FanFeedClient client, long id, ApiCallback2 callback) {
        this.client = client;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        FanFeedClient client = this.client;
        long id = this.id;
        // The single stored id is passed as both arguments to getComment.
        client.getComment(id, id, this.callback);
    }
}
