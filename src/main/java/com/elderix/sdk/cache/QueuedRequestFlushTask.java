/*
 * When run, it drains the queued requests for one ad id from the AdList stored under uuidKey in
 * the manager's groups map. Each match whose data is an AdListener2 is re-issued through
 * requestAdInternal with a zero timeout, wrapped in a QueuedRequestListener. Every match is then
 * removed from the list. The whole pass holds the groups lock, and a list left empty is dropped
 * from the map.
 */
package com.elderix.sdk.cache;

import java.util.ArrayList;
import java.util.List;

import com.elderix.sdk.context.AdListener2;
import com.elderix.sdk.context.DelayedTask;
import com.elderix.sdk.model.AdRequest;

final class QueuedRequestFlushTask implements DelayedTask {
    final AdRequestManager cache;
    final String uuidKey;
    final long expired;
    final String adId;

    QueuedRequestFlushTask(AdRequestManager adRequestManager, String str, long j, String str2) {
        this.cache = adRequestManager;
        this.uuidKey = str;
        this.expired = j;
        this.adId = str2;
    }

    @Override
    public final void execute() {
        AdRequestManager adRequestManager = this.cache;
        String key = this.uuidKey;
        String adId = this.adId;
        if (adRequestManager.groups != null) {
            synchronized (adRequestManager.groups) {
                AdList queue = adRequestManager.groups.get(key);
                if (queue != null) {
                    // Matches are gathered first and removed in a second loop, so queue.ads is not
                    // changed while it is being iterated.
                    List<AdRequest> removed = new ArrayList();
                    for (AdRequest req : queue.ads) {
                        if (req.adId.equals(adId)) {
                            removed.add(req);
                        }
                    }
                    for (AdRequest ar : removed) {
                        // A match whose data is not an AdListener2 is still removed, but no
                        // request is issued for it.
                        if (ar.data instanceof AdListener2) {
                            AdListener2 listener = (AdListener2) ar.data;
                            adRequestManager.requestAdInternal(adId, ar.uuid, ar.width, new QueuedRequestListener(adRequestManager, listener, ar), ar.adConfig, 0, ar.requestInfo, true, true);
                        }
                        queue.removeAd(ar);
                    }
                    if (queue.size() == 0) {
                        adRequestManager.groups.remove(key);
                    }
                }
            }
        }
    }

    @Override
    public final long getExpireTime() {
        return this.expired;
    }

    @Override
    public final String getKey() {
        // Unlike the map lookup, the task key is the ad id.
        return this.adId;
    }

    @Override
    public final boolean isExpired(long j) {
        return j - this.expired >= 0;
    }
}
