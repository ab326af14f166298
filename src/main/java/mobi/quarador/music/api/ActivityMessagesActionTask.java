/*
 * Captures a page, limit and callback and, on accept, ignores the argument and calls
 * inbox.getActivityMessages again. InboxApiClient hands it to ApiErrorHandler as the request to
 * repeat after a 401 and a successful session reload.
 */
package mobi.quarador.music.api;

final class ActivityMessagesActionTask implements ResultConsumer {
    private final InboxApiClient inbox;
    private final int page;
    private final int limit;
    private final ApiCallback2 callback;

    ActivityMessagesActionTask(InboxApiClient inboxApiClient, int page, int limit, ApiCallback2 apiCallback2) {
        this.inbox = inboxApiClient;
        this.page = page;
        this.limit = limit;
        this.callback = apiCallback2;
    }

    @Override
    public final void accept(final Object object) {
        inbox.getActivityMessages(page, limit, callback);
    }
}
