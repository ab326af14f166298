/*
 * Computes ad sizing from a width and height: computeRatio rounds their ratio and picks an
 * AspectRatio bucket, while scaleSize and halveSize rewrite one entry of sizes in place, so sizes
 * must be assigned before either is called.
 */
package com.elderix.sdk.config2;

import java.math.BigDecimal;

public class AdSizer {
  protected static final AspectRatio defaultRatio;
  protected int width;
  protected int height;
  protected AspectRatio ratio;
  protected float scale;
  protected double scaleFactor;
  protected int[] sizes;
  protected boolean keepRatio;

  static {
    defaultRatio = AspectRatio.RATIO_178;
  }

  public AdSizer() {
    this.width = 0;
    this.height = 0;
    this.ratio = AdSizer.defaultRatio;
    this.scale = 1.0F;
    this.scaleFactor = 1.0D;
    this.sizes = null;
    this.keepRatio = false;
  }

  public final int getWidth() {
    return this.width;
  }

  public final int getHeight() {
    return this.height;
  }

  protected final double computeRatio(int width, int height) {
    // setScale(2, 4) rounds half up, so 1920x1080 gives 1.777… → 1.78 → RATIO_178; a zero height
    // yields infinity or NaN, which BigDecimal rejects with an exception.
    double r = (new BigDecimal((double)width / (double)height)).setScale(2, 4).doubleValue();

    if(r >= 1.7799999713897705D) {
      this.ratio = AspectRatio.RATIO_178;
    }
    else if(r >= 1.6699999570846558D) {
      this.ratio = AspectRatio.RATIO_167;
    }
    else if(r >= 1.600000023841858D) {
      this.ratio = AspectRatio.RATIO_16;
    }
    else {
      this.ratio = AspectRatio.RATIO_15;
    }

    return r;
  }

  protected final void scaleSize(int index) {
    // 301 with scaleFactor 0.75 gives 225.75, floored to 225.
    this.sizes[index] = (int)Math.floor(this.sizes[index] * this.scaleFactor);
  }

  protected final void halveSize(int index) {
    if(this.keepRatio) {
      this.sizes[index] = (int)Math.floor(this.sizes[index] / 2.0F * 2.0F);
    }
    else if(this.scaleFactor >= 1.0D) {
      this.sizes[index] = (int)Math.floor(this.sizes[index] / 2.0F * this.scale);
    }
    else {
      // sf equals (3 + scaleFactor) / 4, so a scaleFactor of 0.5 gives 0.875.
      double sf = ((1.0D + this.scaleFactor) / 2.0D + 1.0D) / 2.0D;
      this.sizes[index] = (int)Math.floor(this.sizes[index] / 2.0F * this.scale * sf);
    }
  }
}
