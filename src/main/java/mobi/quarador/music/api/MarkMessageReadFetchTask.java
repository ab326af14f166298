/*
 * Marks one inbox message as read by sending an update that adds the READ label to it. It runs as
 * the blocking part of InboxApiClient.markMessageRead and returns the generated client's response.
 */
package mobi.quarador.music.api;

import io.swagger.client.inbox.model.InboxUpdatedLabel;

final class MarkMessageReadFetchTask implements ThrowingSupplier {
    private final InboxApiClient inbox;
    private final long messageId;

    MarkMessageReadFetchTask(InboxApiClient inboxApiClient, long messageId) {
        this.inbox = inboxApiClient;
        this.messageId = messageId;
    }

    @Override
    public final Object execute() {
        try {
            InboxApiClient inbox = this.inbox;
            long messageId = this.messageId;
            return inbox.getMessageApi().updateMessageLabels(messageId, new InboxUpdatedLabel().addLabelsItem(InboxUpdatedLabel.LabelsEnum.READ));
        } catch (Throwable thrown) {
            // Rethrows the original throwable, so ApiErrorHandler can still tell an ApiException
            // and its 401 code apart from other failures.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
