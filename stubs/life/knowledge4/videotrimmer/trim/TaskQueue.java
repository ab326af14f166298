// Stand-in for K4LVideoTrimmer's background executor (the library is not on Maven Central): runs timed tasks on a pool,
// one at a time per group, and cancels them.
package life.knowledge4.videotrimmer.trim;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TaskQueue {
    static final ThreadLocal<String> currentGroup = new ThreadLocal<>();
    static final List<TimedTask> tasks = new ArrayList<>();
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(2);

    private TaskQueue() { }

    /** Queues a task; a task whose group already has one queued waits for it. */
    public static synchronized void execute(TimedTask task) {
        boolean waits = task.groupKey != null && findByGroup(task.groupKey) != null;
        tasks.add(task);
        if (!waits) {
            requeue(task);
        }
    }

    /** Cancels the queued tasks of a group, or all of them when group is empty. */
    public static synchronized void cancelAll(String group, boolean mayInterrupt) {
        for (TimedTask task : new ArrayList<>(tasks)) {
            if (group == null || group.isEmpty() || group.equals(task.groupKey)) {
                if (task.future != null) {
                    task.future.cancel(mayInterrupt);
                }
                task.expired = true;
                tasks.remove(task);
            }
        }
    }

    /** The first waiting task of the group, not yet started. */
    static TimedTask findByGroup(String group) {
        for (TimedTask task : tasks) {
            if (group.equals(task.groupKey) && !task.started.get()) {
                return task;
            }
        }
        return null;
    }

    static void requeue(TimedTask task) {
        task.future = POOL.schedule(task, Math.max(0, task.remaining), TimeUnit.MILLISECONDS);
    }
}
