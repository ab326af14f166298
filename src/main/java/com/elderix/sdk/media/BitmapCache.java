/*
 * Keeps decoded bitmaps in a byte-weighted in-memory LRU cache and loads misses in the background.
 * enqueue() answers hits at once. Otherwise it queues the request and submits a BitmapLoader to a
 * single-thread executor; the loader drains the shared queue, decodes files, fills memoryCache and
 * calls back. pendingIds is static, so missing-file reports are suppressed across all instances
 * until clearPending() runs.
 */
package com.elderix.sdk.media;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapCache {
    /**
     * Ids already reported as missing files; filled by BitmapLoader.
     */
    static Set<Integer> pendingIds = new HashSet();
    ConcurrentLinkedQueue<BitmapRequest> requests = new ConcurrentLinkedQueue();
    public LruCache<String, Bitmap> memoryCache = null;
    private ExecutorService executor = null;

    /**
     * A max heap of 256 MB gives a 32 MB limit, or 33554432 bytes. Heaps above about 16 GB would
     * exceed int range, so the size is capped at Integer.MAX_VALUE.
     */
    public BitmapCache(int size) {
        // Integer.MIN_VALUE selects the default size: an eighth of the maximum heap
        if (size == -2147483648) {
            long maxSize = Runtime.getRuntime().maxMemory() / 8;
            if (maxSize > 2147483647L) {
                size = Integer.MAX_VALUE;
            } else {
                size = (int) maxSize;
            }
        }
        this.memoryCache = new LruCache<String, Bitmap>(size) {
            @Override
            protected final int sizeOf(String key, Bitmap value) {
                Bitmap bitmap = (Bitmap) value;
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        this.executor = Executors.newSingleThreadExecutor();
    }

    public final synchronized void resize(int value) {
        if (value == -2147483648) {
            long maxSize = Runtime.getRuntime().maxMemory() / 8;
            if (maxSize > 2147483647L) {
                value = Integer.MAX_VALUE;
            } else {
                value = (int) maxSize;
            }
        }
        // The old cache is emptied before it is replaced, so every bitmap must be loaded again
        // after a resize. Integer.MIN_VALUE again selects an eighth of the heap.
        this.memoryCache.trimToSize(0);
        this.memoryCache.evictAll();
        this.memoryCache = new LruCache<String, Bitmap>(value) {
            @Override
            protected final int sizeOf(String key, Bitmap value) {
                Bitmap bitmap = (Bitmap) value;
                int rowBytes = bitmap.getRowBytes();
                int height = bitmap.getHeight();
                return rowBytes * height;
            }
        };
    }

    public static void clearPending() {
        pendingIds.clear();
    }

    Bitmap getCached(String key) {
        Bitmap bitmap = (Bitmap) this.memoryCache.get(key);
        // A recycled bitmap is treated as absent, so it is decoded again instead of being handed
        // out.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return bitmap;
    }

    public final synchronized void enqueue(BitmapRequest request) {
        Bitmap bitmap = getCached(request.getKey());
        if (bitmap != null) {
            // A hit calls back synchronously on the caller's thread while this object's lock is
            // held.
            request.onBitmapLoaded(bitmap);
        } else {
            request.onPending();
            this.requests.add(request);
            // Each miss submits a loader, but each loader drains the whole queue, so later loaders
            // may find it empty. The single thread runs loaders one at a time.
            this.executor.execute(new BitmapLoader(this));
        }
    }

    public final synchronized void cancel(BitmapRequest request) {
        // Only requests not yet polled by a loader can be removed; a request already being loaded
        // still gets its callback.
        this.requests.remove(request);
    }
}
