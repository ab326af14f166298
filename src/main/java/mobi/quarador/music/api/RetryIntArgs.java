package mobi.quarador.music.api;

/**
 * Registered by HandleApiError on a 401. It ignores its argument and repeats getFeed with the
 * same offset, limit and listener.
 */
final class RetryIntArgs implements ResultConsumer {

    @Override
    public final void accept(Object obj) {
        repository.getFeed(offset, limit, listener);
        return;
    }

    private final int limit;
    private final ProfileListener listener;
    private final int offset;
    private final FanFeedClient repository;

    RetryIntArgs(FanFeedClient repository, int offset, int limit, ProfileListener listener) {
        this.repository = repository;
        this.offset = offset;
        this.limit = limit;
        this.listener = listener;
    }
}
