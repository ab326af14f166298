/*
 * Keeps one delayed Handler task per id in pendingTasks; every access to that map, including from
 * the posted task, happens under the timer's own lock.
 */
package com.elderix.sdk.download;

import android.os.Handler;

import com.elderix.sdk.context.PrefetchDispatcher;
import com.elderix.sdk.util.Logger2;

import java.util.HashMap;

/**
 * Runs prefetcher.onDecisionTimeout(id) once after timeoutMs (3000 ms by default), or earlier through
 * cancelPrefetch. Only one task per id is pending.
 */
public final class PrefetchTimer {

    private HashMap<String, Runnable> pendingTasks = new HashMap<String, Runnable>();

    public Handler handler = null;
    public boolean debug = false;
    long timeoutMs = 3000;
    public PrefetchDispatcher prefetcher = null;

    /**
     * Does nothing when id, prefetcher or handler is null, and a second call for a pending id does
     * not restart its delay.
     */
    public synchronized final void schedulePrefetch(final String id) {
        if (id == null || prefetcher == null || handler == null) {
            return;
        }

        if (pendingTasks.containsKey(id)) {
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public final void run() {
                synchronized (PrefetchTimer.this) {
                    runPrefetch(id);
                }
            }
        };

        if (debug) {
            Logger2.debug("    [" + id + "] start Prefetch timer for [" + timeoutMs + "]");
        }

        pendingTasks.put(id, r);
        handler.postDelayed(r, timeoutMs);
    }

    /**
     * Callers hold the timer's lock. Exceptions from onDecisionTimeout are swallowed and logged
     * only in debug mode; removing the id in finally lets it be scheduled again.
     */
    final void runPrefetch(String id) {
        try {
            prefetcher.onDecisionTimeout(id);
        } catch (Throwable e) {
            if (debug) {
                Logger2.error(e);
            }
        } finally {
            pendingTasks.remove(id);
        }
    }

    // Cancels the pending timer and runs the prefetch immediately
    public synchronized final void cancelPrefetch(String id) {
        // An id that is not pending is ignored; otherwise the callback runs on the calling thread.
        if (pendingTasks.containsKey(id)) {
            handler.removeCallbacks(pendingTasks.get(id));

            runPrefetch(id);
        }
    }

    public synchronized final boolean isPending(String id) {
        return pendingTasks.containsKey(id);
    }

}
