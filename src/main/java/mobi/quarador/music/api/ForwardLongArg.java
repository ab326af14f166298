/*
 * Result consumer that ignores its argument and calls getPostById on the repository again with the
 * stored post id and callback, so the same lookup is repeated.
 */
package mobi.quarador.music.api;

final class ForwardLongArg implements ResultConsumer {

    @Override
    public final void accept(Object obj) {
        repository.getPostById(postId, callback);
        return;
    }

    private final ApiCallback2 callback;
    private final long postId;
    private final FanFeedClient repository;

    ForwardLongArg(FanFeedClient repository, long postId, ApiCallback2 callback) {
        this.repository = repository;
        this.postId = postId;
        this.callback = callback;
    }
}
