package com.ixdenor.analytics.mobile.video;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * Singleton that holds the active trackers and the scheduled tasks
 * that broadcast updates to them.
 */
class JSUpdateLooper {
    private static final JSUpdateLooper instance = new JSUpdateLooper();
    final ScheduledExecutorService scheduler;

    // Ensures trackers added to collection only once, but still allows weak references
    final Map<Tracker, String> metadataTrackers;
    final Map<ViewTracker, String> viewTrackers;
    ScheduledFuture<?> metadataUpdateTask;
    ScheduledFuture<?> viewUpdateTask;

    private JSUpdateLooper() {
        // One thread runs both update tasks, so a metadata broadcast and a view broadcast never
        // run at the same time.
        scheduler = Executors.newScheduledThreadPool(1);
        // Trackers drop out once nothing else references them, which lets the update tasks find
        // the maps empty and cancel themselves.
        metadataTrackers = new WeakHashMap<>();
        viewTrackers = new WeakHashMap<>();
    }

    static JSUpdateLooper getInstance() {
        return instance;
    }
}
