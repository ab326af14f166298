/*
 * Turns a decision timeout for one placement into a prefetch run on the shared scheduler. It reads
 * the current time from the scheduler's data source and starts a select-type-5 fetch over that
 * single instant, with Long.MAX_VALUE as the issue time.
 */
package com.elderix.sdk.download;

import com.elderix.sdk.context.PrefetchDispatcher;
import com.elderix.sdk.util.Logger2;

import java.io.IOException;

public final class DecisionTimeoutListener implements PrefetchDispatcher {
    final PrefetchScheduler scheduler;

    public DecisionTimeoutListener(PrefetchScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onDecisionTimeout(String placementId) throws IOException {
        if (scheduler.logEnabled) Logger2.debug("    [" + placementId + "] decision timeout");
        long now = scheduler.dataSource.getStartTime();

        scheduler.startFetch(UnitSelector.getTypeName(5), placementId, null, now, now, Long.MAX_VALUE, 5);
    }
}
