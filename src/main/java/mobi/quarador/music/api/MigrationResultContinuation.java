package mobi.quarador.music.api;

import bolts.Continuation;
import bolts.Task;
import io.swagger.client.membership.model.ServiceTicket;

/**
 * Passes the migration outcome on: a ticket becomes the current session before the callback's
 * onSuccess; a failure goes to onError.
 */
final class MigrationResultContinuation implements Continuation<Object, Void> {
    private final MembershipClient client;
    private final ApiCallback2 callback;

    MigrationResultContinuation(MembershipClient client, ApiCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public Void then(Task<Object> task) {
        if (task.isFaulted() || task.getResult() == null) {
            callback.onError(task.getError());
        } else {
            ServiceTicket ticket = (ServiceTicket) task.getResult();
            MembershipApiManager.getInstance().getMembershipApi().setTicket(ticket);
            callback.onSuccess(ticket);
        }
        return null;
    }
}
