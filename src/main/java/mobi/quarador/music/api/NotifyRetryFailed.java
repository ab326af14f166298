/*
 * Result consumer that ignores its argument and calls onEmpty on the stored listener, doing
 * nothing when that listener is null.
 */
package mobi.quarador.music.api;

final class NotifyRetryFailed implements ResultConsumer {

    @Override
    public final void accept(Object obj) {
        if (listener != null) {
            listener.onEmpty();
        }
        return;
    }

    private final ProfileListener listener;
    private final FanFeedClient repository;

    NotifyRetryFailed(FanFeedClient repository, ProfileListener listener) {
        this.repository = repository;
        this.listener = listener;
    }
}
