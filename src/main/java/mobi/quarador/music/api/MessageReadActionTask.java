/*
 * Captures a message id and callback and, on accept, calls inbox.markMessageRead again.
 * InboxApiClient uses it as the step ApiErrorHandler repeats after a successful session reload.
 */
package mobi.quarador.music.api;

final class MessageReadActionTask implements ResultConsumer {
    private final InboxApiClient inbox;
    private final long messageId;
    private final ApiCallback2 callback;

    MessageReadActionTask(InboxApiClient inboxApiClient, long messageId, ApiCallback2 apiCallback2) {
        this.inbox = inboxApiClient;
        this.messageId = messageId;
        this.callback = apiCallback2;
    }

    @Override
    public final void accept(final Object object) {
        inbox.markMessageRead(messageId, callback);
    }
}
