/*
 * Background task that empties BitmapCache's request queue. It serves each request from
 * memoryCache or by decoding its file path, and reports files that do not exist.
 */
package com.elderix.sdk.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

final class BitmapLoader implements Runnable {
    final BitmapCache cache;

    BitmapLoader(BitmapCache c) {
        cache = c;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                // A null from poll() ends the loop, so one run serves every request queued before
                // the queue empties.
                BitmapRequest request = (BitmapRequest) cache.requests.poll();
                if (request == null) {
                    break;
                }
                String key = request.getKey();
                // Checked again because an earlier request with the same key may have loaded the
                // bitmap since enqueue.
                Bitmap bitmap = cache.getCached(key);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(request.getPath());
                    if (bitmap != null) {
                        cache.memoryCache.put(key, bitmap);
                    }
                }
                if (bitmap != null) {
                    request.onBitmapLoaded(bitmap);
                } else {
                    File image = new File(request.getPath());
                    // A file that exists but fails to decode gets no callback at all.
                    if (!(image.exists() && image.isFile())) {
                        // Report a missing file only once per id (the key's prefix before "_")
                        int id = Integer.parseInt(key.split("_")[0]);
                        if (!BitmapCache.pendingIds.contains(id)) {
                            BitmapCache.pendingIds.add(id);
                            request.onFileMissing(image.getName());
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                // keep draining the queue after a failed request
            } catch (Exception e2) {
                // keep draining the queue after a failed request
            }
        }
    }
}
