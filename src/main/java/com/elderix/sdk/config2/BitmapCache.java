/*
 * Caches decoded bitmaps read from files under the storage base path and hands out a new Drawable
 * on every lookup. One lazily created instance holds an LruCache whose budget is one eighth of
 * Runtime.maxMemory. Each entry is charged by its pixel buffer size. getDrawable serves a cached
 * bitmap that has not been recycled. Otherwise it decodes the file, detects a nine-patch chunk and
 * caches the result. Decode failures and out-of-memory errors return null.
 */
package com.elderix.sdk.config2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.LruCache;

import com.elderix.sdk.util.StorageUtil;

public final class BitmapCache {
  private static BitmapCache instance = null;
  private String basePath = null;
  private LruCache<String, CacheEntry> cache = null;

  private BitmapCache(Context context) {
    this.basePath = StorageUtil.getInstance(context).basePath;
    int max_memory_in_kb = (int)Runtime.getRuntime().maxMemory() / 8;

    this.cache = new LruCache<String, CacheEntry>(max_memory_in_kb) {
      @Override
      protected final int sizeOf(String k, CacheEntry v) {
        // For example, a 100x100 ARGB_8888 bitmap has 400 row bytes and costs 40004.
        return v.bitmap.getRowBytes() * v.bitmap.getHeight() + 4;
      }
    };
  }

  public static BitmapCache getInstance(Context context) {
    // The context from the first call fixes basePath for the life of the instance.
    if(instance == null) {
      instance = new BitmapCache(context);
    }

    return instance;
  }

  public final Drawable getDrawable(String filename) {
    CacheEntry cacheEntry = this.cache.get(filename);
    Drawable result = null;

    if(cacheEntry != null && !cacheEntry.bitmap.isRecycled()) {
      result = cacheEntry.ninePatch ? new NinePatchDrawable(cacheEntry.bitmap, cacheEntry.bitmap.getNinePatchChunk(), new Rect(), null) : new BitmapDrawable(cacheEntry.bitmap);
    }
    else {
      // On API level 10 and lower, a stale bitmap is recycled explicitly before its entry is
      // removed.
      if(Build.VERSION.SDK_INT <= 10 && this.cache.get(filename) != null)
        this.cache.get(filename).bitmap.recycle();

      this.cache.remove(filename);

      try {
        Bitmap bitmap = BitmapFactory.decodeFile(this.basePath + filename);
        // decodeFile returns null for a missing or unreadable file, so this call throws and the
        // catch leaves result null.
        byte[] chunk = bitmap.getNinePatchChunk();
        boolean isNinePatch = NinePatch.isNinePatchChunk(chunk);

        result = isNinePatch ? new NinePatchDrawable(bitmap, chunk, new Rect(), null) : new BitmapDrawable(bitmap);

        this.cache.put(filename, new CacheEntry(this, isNinePatch, bitmap));
      } catch (Exception e) {
      } catch (OutOfMemoryError oom) {
      }
    }

    return result;
  }
}
