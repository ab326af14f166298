/*
 * Keeps prefetch items in two priority queues ordered by PrefetchItemComparator. pending is
 * drained by a DownloadWorker through takeNext, and deferred holds items while the queue is
 * paused. pause and resume move every item between the two, and enqueue and replaceQueue pick
 * their target queue from the paused flag. Each enqueue while running, and each replaceQueue,
 * submits a new DownloadWorker to the executor. Items dropped by pruning or clearing are reported
 * to their listener as error 5 with 0 bytes. The methods that touch the queues are synchronized on
 * this object.
 */
package com.elderix.sdk.download2;

import android.content.Context;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StorageUtil;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public final class PrefetchQueue {
    private final int connectTimeout = 5000; // 5 secs
    private final int readTimeout = 10 * 60 * 1000; // 10mins
    private final String method = "GET";

    public long maxSize = 0;
    public long maxBytes = 0;
    private PriorityQueue<PrefetchItem> pending = null;
    private PriorityQueue<PrefetchItem> deferred = null;
    private boolean paused = false;
    ExecutorService executor = null;
    /**
     * Free bytes in the storage cache directory, read at construction and again on refreshSpace.
     */
    long availableSpace = 0;
    Context context = null;
    int pendingCount = 0;
    Map<String, String> headers = null;
    AdRepository requester = null;
    /**
     * Head of the target queue after the last replaceQueue; pruning keeps only items that share
     * its groupId and scope, and clear resets it.
     */
    private PrefetchItem current = null;

    public PrefetchQueue(Context context, long maxSize, long maxBytes, AdRepository requester, ExecutorService executor) {
        this.context = context;
        this.pending = new PriorityQueue<PrefetchItem>(10, new PrefetchItemComparator());
        this.deferred = new PriorityQueue<PrefetchItem>(10, new PrefetchItemComparator());
        this.executor = executor;
        this.availableSpace =
                StorageUtil.getAvailableBytes(StorageUtil.getStorage(this.context).cacheDir);
        this.maxSize = maxSize;
        this.maxBytes = maxBytes;
        this.requester = requester;
    }

    public final void refreshSpace() {
        this.availableSpace =
                StorageUtil.getAvailableBytes(StorageUtil.getStorage(this.context).cacheDir);
    }

    final synchronized PrefetchItem takeNext() {
        return this.pending.poll();
    }

    public final synchronized boolean hasPending() {
        return !this.pending.isEmpty();
    }

    public final synchronized void enqueue(PrefetchItem item) {
        // While paused, no worker is started; the item waits in deferred until resume moves it to
        // pending.
        if (this.paused) {
            this.deferred.add(item);
        } else {
            this.pending.add(item);

            // One worker per enqueued item; each worker is handed this queue.
            this.executor.execute(new DownloadWorker(this));
        }
    }

    public final synchronized void replaceQueue(PriorityQueue<PrefetchItem> queue) {
        PriorityQueue<PrefetchItem> target = this.paused ? this.deferred : this.pending;

        // removeAll matches by PrefetchItem.equals (groupId and url), so incoming items replace
        // equal queued ones instead of being added twice.
        target.removeAll(queue);
        target.addAll(queue);
        this.current = target.peek();

        if (ServerConfig.debugEnabled) {
            // Polling a copy prints items in priority order without draining the live queue.
            PriorityQueue<PrefetchItem> tmp = new PriorityQueue<PrefetchItem>(target);

            while (!tmp.isEmpty()) {
                PrefetchItem item = tmp.poll();

                Logger2.debug("    [" + item.scope + "]["+item.getRank()+"] layer[" + item.model.getLayer() + "] in Prefetch");
            }
            Logger2.debug("==================================== in Prefetch");
        }

        this.executor.execute(new DownloadWorker(this));
    }

    public final synchronized Set<String> getPendingUrls() {
        // Collects groupId values, not URLs, so items that share a group appear once.
        Object[] items = this.paused ? this.deferred.toArray() : this.pending.toArray();
        Set<String> ret = new HashSet<String>();

        for (Object item : items) {
            ret.add(((PrefetchItem)item).groupId);
        }

        return ret;
    }

    public final synchronized void pause() {
        if (this.paused) {
            return;
        }

        this.paused = true;
        // Items move one at a time; the target queue's comparator rebuilds the order.
        while (!this.pending.isEmpty()) {
            this.deferred.add(this.pending.poll());
        }
    }

    public final synchronized void resume() {
        if (!this.paused) {
            return;
        }

        this.paused = false;
        // resume only refills pending; it submits no worker itself.
        while (!this.deferred.isEmpty()) {
            this.pending.add(this.deferred.poll());
        }
    }

    public final synchronized void pruneAll() {
        try {
            this.pruneQueue(this.deferred);
            this.pruneQueue(this.pending);
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    private void pruneQueue(Collection<PrefetchItem> queue) {
        Iterator<PrefetchItem> iter = queue.iterator();
        // With no current item both values are null, and every item is removed.
        String targetGroupId = this.current != null ? this.current.groupId : null;
        String scope = this.current != null ? this.current.scope : null;

        while (iter.hasNext()) {
            boolean remain = false;
            PrefetchItem v = iter.next();
            if (targetGroupId != null &&
                    targetGroupId.equals(v.groupId) &&
                    scope.equals(v.scope)) {
                remain = true;
            }
            if (!remain) {
                // The listener hears error 5 before the item leaves the queue.
                notifyRemoved(v);
                iter.remove();
            } else if (ServerConfig.debugEnabled) {
                Logger2.debug("    [" + v.scope + "][" + v.getRank() + "] keep Prefetch");
            }
        }
    }

    public final synchronized void clear() {
        // Every listener is told of the removal, deferred items first.
        while (!this.deferred.isEmpty()) {
            notifyRemoved(this.deferred.poll());
        }

        while (!this.pending.isEmpty()) {
            notifyRemoved(this.pending.poll());
        }

        this.current = null;
    }

    private static void notifyRemoved(PrefetchItem item) {
        if (item.listener != null) {
            item.listener.onError(item, 5, 0);
        }
    }

    // The local file counts as downloaded when it exists and matches the checksum, if one is set.
    static boolean isDownloaded(PrefetchItem item) {
        if (item != null && item.localPath != null) {
            String path = item.localPath;
            String checksum = item.checksum;
            if (new File(path).exists() ? checksum == null ? true : checksum.equals(StorageUtil.getFileChecksum(path)) : false) {
                return true;
            }
        }
        return false;
    }
}
