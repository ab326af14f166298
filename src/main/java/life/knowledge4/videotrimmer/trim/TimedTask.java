package life.knowledge4.videotrimmer.trim;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Timed task that can be grouped by #groupKey
 */
public abstract class TimedTask implements Runnable {

	Future<?> future;
	String name;
	String groupKey;

	/** remaining delay in millis */
	long remaining;
	/** was the task already picked up for execution and started? */
	AtomicBoolean started = new AtomicBoolean();
	boolean expired;

	private long startTime;

	/**
	 * Empty strings become null; with neither name nor group, cleanup does nothing.
	 */
	public TimedTask(String name, String groupKey) {
		if(!"".equals(name)) this.name = name;
		if(!"".equals(groupKey)) this.groupKey = groupKey;
	}

	@Override
	public void run() {
		// getAndSet lets run() execute at most once per instance, across threads.
		if(started.getAndSet(true)) return; //do not run if already started
		try {
			TaskQueue.currentGroup.set(groupKey);
			execute();
		}
		finally {
			cleanup();
		}
	}

	/**
	 * Task execution may end either in normal / abnormal exit or interruption
	 */
	final void cleanup() {
		if(name == null && groupKey == null) return;
		TaskQueue.currentGroup.set(null);
		// Removal and requeueing the next same-group task share the TaskQueue class lock.
		synchronized(TaskQueue.class) {
			TaskQueue.tasks.remove(this);
			if(groupKey != null) {
				TimedTask requeued = TaskQueue.findByGroup(groupKey);
				if(requeued != null) {
					if(requeued.remaining != 0) {
						// The recomputed delay never drops below zero.
						requeued.remaining = Math.max(0, startTime - System.currentTimeMillis());
					}
					TaskQueue.requeue(requeued);
				}
			}
		}
	}

	public abstract void execute();

}
