/*
 * Holds an ad request so it can run later as a DelayedTask. When run, it works out how much of the
 * original timeout is left since startMillis on the elapsedRealtime clock and passes the request
 * to requestAdInternal. The task is keyed by uuidKey.
 */
package com.elderix.sdk.cache;

import android.os.SystemClock;

import com.elderix.sdk.context.AdListener2;
import com.elderix.sdk.context.DelayedTask;
import com.elderix.sdk.context.Readiness;
import com.torrobex.sdk.RequestInfo;

final class DelayedRequestTask implements DelayedTask {
    final AdRequestManager cache;
    final long startMillis;
    final long timeout;
    final String adId;
    final String uuidKey;
    final int adWidth;
    final AdListener2 listener;
    final long expired;
    /**
     * The error listener, request info and flag are fixed at null, null and false, so every
     * re-issued request passes those values.
     */
    final Readiness errorListener = null;
    final RequestInfo requestInfo = null;
    final boolean flag = false;

    DelayedRequestTask(AdRequestManager adRequestManager, long j, long j2, String str, String str2, int i, AdListener2 adListener2, long j3) {
        this.cache = adRequestManager;
        this.startMillis = j;
        this.timeout = j2;
        this.uuidKey = str;
        this.adId = str2;
        this.adWidth = i;
        this.listener = adListener2;
        this.expired = j3;
    }

    @Override
    public final void execute() {
        // Re-issue the request with the remaining timeout, or without one once it has run out
        long j = this.timeout - (SystemClock.elapsedRealtime() - this.startMillis);
        // For example, a timeout of 5000 with 2000 ms elapsed gives j = 3000, which is passed with
        // a last argument of false; after 6000 ms j is -1000, so 0 and true are passed instead.
        if (j <= 0) {
            this.cache.requestAdInternal(this.uuidKey, this.adId, this.adWidth, this.listener, this.errorListener, 0, this.requestInfo, this.flag, true);
        } else {
            this.cache.requestAdInternal(this.uuidKey, this.adId, this.adWidth, this.listener, this.errorListener, j, this.requestInfo, this.flag, false);
        }
    }

    @Override
    public final long getExpireTime() {
        return this.expired;
    }

    @Override
    public final String getKey() {
        return this.uuidKey;
    }

    @Override
    public final boolean isExpired(long j) {
        // A time equal to expired already counts as expired.
        return j - this.expired >= 0;
    }
}
