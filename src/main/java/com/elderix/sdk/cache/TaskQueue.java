/*
 * Runs keyed delayed tasks on a Handler's thread in order of expire time. enqueue adds tasks to a
 * pending list. One posted runner then merges them into the sorted scheduled list, runs the
 * expired ones and reposts itself for the next expiry. Both lists are guarded by lock, and enqueue
 * and cancel repost the runner with no delay.
 */
package com.elderix.sdk.cache;

import android.os.Handler;
import android.os.SystemClock;

import com.elderix.sdk.context.DelayedTask;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public final class TaskQueue {
    private Handler  handler;
    LinkedList<DelayedTask> pending;
    /**
     * Sorted by ascending expire time, with at most one task per key after each merge.
     */
    LinkedList<DelayedTask> scheduled;
    final Object lock = new Object();

    public TaskQueue(Handler handler) {
        this.handler = null;
        this.pending = null;
        this.scheduled = null;
        this.pending = new LinkedList<>();
        this.scheduled = new LinkedList<>();
        this.handler = handler;
    }

    /**
     * A null task is ignored. The task is added on the handler's thread, and cancel searches only
     * scheduled, so a task cannot be cancelled until the runner has merged it.
     */
    public final void enqueue(final DelayedTask task) {
        if (task != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    synchronized (TaskQueue.this.lock) {
                        TaskQueue.this.pending.add(task);
                        TaskQueue.this.schedule(0);
                    }
                }
            });
        }
    }

    /**
     * Removes the first scheduled task with a matching key and reposts the runner; returns
     * silently when nothing matches.
     */
    public final void cancel(String taskId) {
        synchronized (this.lock) {
            Iterator iterator = this.scheduled.iterator();

            DelayedTask task;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                task = (DelayedTask)iterator.next();
            } while(!task.getKey().equals(taskId));

            iterator.remove();
            this.schedule(0);
        }
    }

    /**
     * Runs the tasks in list order, then clears the list; an exception from execute propagates and
     * leaves the list uncleared.
     */
    static void runAll(LinkedList<DelayedTask> tasks) {
        if (tasks != null) {
            Iterator it = tasks.iterator();

            while(it.hasNext()) {
                DelayedTask task = (DelayedTask)it.next();
                task.execute();
            }

            tasks.clear();
        }
    }

    /**
     * Removing earlier posts first keeps at most one runner queued by this method; with no handler
     * nothing is scheduled.
     */
    final void schedule(long delay) {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.runner);
            this.handler.postDelayed(this.runner, delay);
        }
    }

    // Merges pending tasks into the time-ordered schedule, runs the due ones and waits for the next
    private Runnable runner = new Runnable() {
        @Override
        public final void run() {
            synchronized(lock) {
                TaskQueue queue = TaskQueue.this;
                LinkedList<DelayedTask> scheduled = TaskQueue.this.scheduled;
                long timestamp = SystemClock.elapsedRealtime();
                // Called while lock is already held; Java monitors are reentrant, so the
                // synchronized block in drainPending does not block.
                LinkedList<DelayedTask> pending = queue.drainPending();
                ListIterator pit = pending.listIterator(0);

                while (pit.hasNext()) {
                    DelayedTask pendingTask = (DelayedTask) pit.next();
                    ListIterator sit = scheduled.listIterator(0);

                    while (sit.hasNext()) {
                        DelayedTask scheduledTask = (DelayedTask) sit.next();
                        // A pending task replaces any scheduled task with the same key.
                        if (scheduledTask.getKey().equals(pendingTask.getKey())) {
                            sit.remove();
                            break;
                        }
                    }

                    boolean flag = false;
                    sit = scheduled.listIterator(0);

                    while (sit.hasNext()) {
                        if (((DelayedTask) sit.next()).getExpireTime() > pendingTask.getExpireTime()) {
                            flag = true;
                            break;
                        }
                    }

                    // previousIndex is the index of the first task that expires strictly later, so
                    // the new task goes just ahead of it. Example: expire times 100, 200, 300 plus
                    // a new 200 give index 2, which yields 100, 200, 200, 300.
                    if (flag) {
                        int index = sit.previousIndex();
                        if (index == -1) {
                            scheduled.addFirst(pendingTask);
                        } else {
                            scheduled.add(index, pendingTask);
                        }
                    } else {
                        scheduled.addLast(pendingTask);
                    }
                }

                LinkedList<DelayedTask> expired = new LinkedList<>();

                while (true) {
                    // Every task is checked against the timestamp taken before merging; because
                    // the list is sorted, collection stops at the first task not yet due.
                    if (scheduled.size() > 0 && ((DelayedTask) scheduled.getFirst()).isExpired(timestamp)) {
                        expired.add(scheduled.removeFirst());
                        continue;
                    }

                    ListIterator<DelayedTask> expiredIterator = expired.listIterator(0);

                    while (expiredIterator.hasNext()) {
                        DelayedTask expiredTask = expiredIterator.next();

                        // Exceptions are swallowed so that one failing task does not stop the
                        // others or the rescheduling.
                        try {
                            expiredTask.execute();
                        } catch (Exception e) {
                        }
                    }

                    if (scheduled.size() == 0) {
                        return;
                    }

                    long delay = ((DelayedTask) scheduled.get(0)).getExpireTime() - SystemClock.elapsedRealtime();
                    // A next expiry that passed during execution gives a negative delay, which is
                    // clamped to 0.
                    long waitTime = delay >= 0L ? delay : 0L;
                    TaskQueue.this.schedule(waitTime);
                    break;
                }
            }
        }
    };

    /**
     * Swaps in a fresh list, so the returned list is no longer the one that enqueue appends to.
     */
    final LinkedList<DelayedTask> drainPending() {
        synchronized(this.lock) {
            LinkedList old = this.pending;
            this.pending = new LinkedList<>();
            return old;
        }
    }
}
