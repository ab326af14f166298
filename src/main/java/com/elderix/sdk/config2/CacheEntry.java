/*
 * Value held by BitmapCache: a decoded bitmap plus whether it carries a nine-patch chunk.
 */
package com.elderix.sdk.config2;

import android.graphics.Bitmap;

final class CacheEntry {
  final BitmapCache owner;
  public boolean ninePatch;
  public Bitmap bitmap;

  public CacheEntry(BitmapCache owner, boolean ninePatch, Bitmap bitmap) {
    this.owner = owner;
    this.ninePatch = ninePatch;
    this.bitmap = bitmap;
  }
}
