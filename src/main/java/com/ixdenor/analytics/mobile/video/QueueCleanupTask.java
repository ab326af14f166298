package com.ixdenor.analytics.mobile.video;

/**
 * Repeats every QUEUE_EXPIRY_MS on the main thread while requests remain queued.
 */
class QueueCleanupTask implements Runnable {

    final AnalyticsManager manager;

    QueueCleanupTask(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run(){
        try {
            if (AnalyticsManager.pendingQueue.size() > 0) {
                AnalyticsManager.cleanupQueue();

                //If there is still data in the pendingQueue, the cleanup loop continues
                manager.mainHandler.postDelayed(this, AnalyticsManager.QUEUE_EXPIRY_MS);
            } else {
                //Boolean reset allowing future events to re-add the cleanup loop
                manager.cleanupScheduled.compareAndSet(true, false);
                // With the flag reset, the next queued request posts a fresh loop; other pending
                // posts of this task are removed.
                manager.mainHandler.removeCallbacks(this);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
