/*
 * Deferred preload. When run, it calls preload with the placements, the int array and the preload
 * type, and with what is left of a fixed 60000 ms budget counted from startMillis.
 */
package com.elderix.sdk.cache;

import android.os.SystemClock;

import com.elderix.sdk.context.DelayedTask;

final class PreloadTask implements DelayedTask {
    final AdRequestManager cache;
    final long startMillis;
    final String[] placements;
    final long expired;
    final int[] preload2Prefetch;
    final int preloadType;

    PreloadTask(AdRequestManager adRequestManager, long j, String[] strArr, int[] iArr, int i, long j2) {
        this.cache = adRequestManager;
        this.startMillis = j;
        this.placements = strArr;
        this.preload2Prefetch = iArr;
        this.preloadType = i;
        this.expired = j2;
    }

    @Override
    public final void execute() {
        // For example, starting 45000 ms ago leaves 15000; after 70000 ms the result of -10000 is
        // clamped to 0, so preload never gets a negative timeout.
        long timeout = 60000 - (SystemClock.elapsedRealtime() - this.startMillis);
        if (timeout < 0) {
            timeout = 0;
        }
        this.cache.preload(this.placements, this.preload2Prefetch, timeout, this.preloadType);
    }

    @Override
    public final long getExpireTime() {
        return this.expired;
    }

    @Override
    public final String getKey() {
        // The key is startMillis as decimal text, so tasks created in the same millisecond share a
        // key.
        return "" + this.startMillis;
    }

    @Override
    public final boolean isExpired(long j) {
        return j - this.expired >= 0;
    }
}
