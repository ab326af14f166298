package com.ixdenor.analytics.mobile.video;

import java.util.Iterator;

/**
 * Runs on the main thread through StatusResultPoster and applies a fetched config to the owning
 * manager.
 */
class FetchResultCallback implements StatusListener {

    final StatusFetchThread fetchThread;

    FetchResultCallback(StatusFetchThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    @Override
    public final void onStatusReceived(RemoteConfig remoteConfig) {
        // enter a synchronized block to prevent other threads from adding to the pendingQueue
        // while we are setting the status and iterating through the pendingQueue
        synchronized (AnalyticsManager.pendingQueue) {
            // Callbacks fire only when the status changes and the new status is ON. An unchanged
            // status skips them.
            if (fetchThread.owner.status != remoteConfig.getState()) {
                fetchThread.owner.status = remoteConfig.getState();
                if (fetchThread.owner.status == TrackingStatus.ON) {
                    boolean isEnabled = fetchThread.owner.enabled;
                }
                Iterator<PendingRequest> iterator = AnalyticsManager.pendingQueue.iterator();
                while (iterator.hasNext()) {
                    PendingRequest aPendingRequest = iterator.next();
                    if (fetchThread.owner.status == TrackingStatus.ON) {
                        aPendingRequest.callback.onEnabled();
                    }
                }
            }
            // once we have iterated through the pending queue, we remove all items
            while (!AnalyticsManager.pendingQueue.isEmpty()) {
                // The queue is emptied on every result, so callbacks are dropped whenever the new
                // state is not ON.
                AnalyticsManager.pendingQueue.remove();
            }
        }
    }
}
