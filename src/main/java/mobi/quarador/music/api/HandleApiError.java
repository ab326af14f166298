/*
 * Error consumer for a feed request: it reads the status code from the throwable and, for 401,
 * registers a retry pair on the client before it notifies the listener.
 */
package mobi.quarador.music.api;

import io.swagger.client.ApiException;

/**
 * Error step for getFeed. Any error ends with onEmpty for a non-null listener.
 */
final class HandleApiError implements io.reactivex.functions.Consumer {

    @Override
    public final void accept(Object obj) {
        FanFeedClient client = repository;
        int offset = this.offset;
        int limit = this.limit;
        ProfileListener listener = this.listener;
        Throwable error = (Throwable) obj;
        if (FanFeedClient.getErrorCode(error) == 401) {
            // RetryIntArgs repeats the request with the same offset and limit; NotifyRetryFailed
            // calls onEmpty when it is invoked.
            client.registerCallbacks(new RetryIntArgs(client, offset, limit, listener), new NotifyRetryFailed(client, listener));
        }
        if (listener != null) {
            if (error instanceof ApiException) {
                ((ApiException) error).getResponseBody();
            }
            // Also reached on 401 after registering, so the listener may get onEmpty now and again
            // later from NotifyRetryFailed.
            listener.onEmpty();
        }
    }

    private final int limit;
    private final ProfileListener listener;
    private final int offset;
    private final FanFeedClient repository;

    HandleApiError(FanFeedClient repository, int offset, int limit, ProfileListener listener) {
        this.repository = repository;
        this.offset = offset;
        this.limit = limit;
        this.listener = listener;
    }
}
