/*
 * Performs the blocking inbox request for messages that carry the ACTIVITY label, for the captured
 * page and limit. InboxApiClient wraps it in ApiCallObservable, so it runs on an RxJava I/O thread
 * and its result or failure reaches SuccessHandler or ApiErrorHandler.
 */
package mobi.quarador.music.api;

import io.swagger.client.inbox.model.InboxMessage;

import java.util.Collections;

final class ActivityMessagesFetchTask implements ThrowingSupplier {
    private final InboxApiClient inbox;
    private final int page;
    private final int limit;

    ActivityMessagesFetchTask(InboxApiClient inboxApiClient, int page, int limit) {
        this.inbox = inboxApiClient;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public final Object execute() {
        try {
            InboxApiClient inbox = this.inbox;
            return inbox.getMessageApi().getMessages(Collections.singletonList(InboxMessage.LabelsEnum.ACTIVITY.getValue()), page, limit);
        } catch (Throwable thrown) {
            // The original throwable, including a checked ApiException, leaves execute unchanged,
            // so ApiErrorHandler can still read its HTTP code.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
