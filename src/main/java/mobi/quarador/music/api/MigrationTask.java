package mobi.quarador.music.api;

import java.util.concurrent.Callable;

import bolts.TaskCompletionSource;
import io.swagger.client.membership.model.MigrationRequest;

/**
 * Runs the membership migration in the background and settles taskSource with the new ticket or
 * the failure.
 */
final class MigrationTask implements Callable<Void> {
    private final MembershipClient client;
    private final MigrationRequest request;
    private final TaskCompletionSource taskSource;

    MigrationTask(MembershipClient client, MigrationRequest request, TaskCompletionSource taskSource) {
        this.client = client;
        this.request = request;
        this.taskSource = taskSource;
    }

    @Override
    public Void call() {
        try {
            taskSource.setResult(client.migrate(request));
        } catch (Exception e) {
            taskSource.setError(e);
        }
        return null;
    }
}
