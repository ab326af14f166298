/*
 * One reel of a slot-machine style animation: it draws a top image, a middle image stretched to a
 * variable height, and a bottom image, all stacked against the bottom edge. The middle height is
 * currentOffset, which SlideAnimation moves between offsets. startRandomAnimation picks each new
 * target, while SlotLayout fills the size fields from the slot's source and swaps the middle
 * bitmap.
 */
package com.elderix.sdk.ui.slot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

import java.util.Random;

/**
 * Animated slot.
 */
final class AnimatedSlotView extends View {
    SlotSource source;

    float currentOffset;

    private SlideAnimation slotAnimation;

    int width;
    int imageHeight;
    int totalHeight;
    int endOffset;
    int minOffset;
    int randomRange;

    Bitmap middleBitmap;
    private Bitmap topBitmap;
    private Bitmap bottomBitmap;

    private float imageSpan;

    private RectF middleRect;
    private RectF topRect;
    private RectF bottomRect;
    private float topY;

    AnimatedSlotView(Context context) {
        super(context);
        this.middleRect = new RectF();
        this.topRect = new RectF();
        this.bottomRect = new RectF();
    }

    // Returns null when the drawable has no usable bitmap.
    final static Bitmap toBitmap(final Drawable drawable) {
        if (null != drawable) {
            // The drawable must be a BitmapDrawable; any other type throws ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (null != bitmap && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        return null;
    }

    @Override
    protected final void onDraw (Canvas c) {
        super.onDraw(c);

        // Top image, stretched middle image and bottom image, aligned to the bottom of the view.
        this.imageSpan = this.imageHeight + this.imageHeight + currentOffset;
        this.topY = this.totalHeight - this.imageSpan;

        // Recycled bitmaps are skipped, because drawing one would throw.
        if(null != this.topBitmap && !this.topBitmap.isRecycled()) {
            this.topRect.set(0, this.topY, this.width, this.topY + this.imageHeight);
            c.drawBitmap(this.topBitmap, null, this.topRect, null);
        }

        if(null != this.middleBitmap && !this.middleBitmap.isRecycled()) {
            this.middleRect.set(0, this.topY + this.imageHeight, this.width, this.topY + this.imageHeight + this.currentOffset);
            c.drawBitmap(this.middleBitmap, null, this.middleRect, null);
        }

        if(null != this.bottomBitmap && !this.bottomBitmap.isRecycled()) {
            this.bottomRect.set(0, this.topY + this.imageHeight + this.currentOffset, this.width, this.totalHeight);
            c.drawBitmap(this.bottomBitmap, null, this.bottomRect, null);
        }
    }

    public final synchronized void reset() {
        this.clearAnimation();
        // Clearing the animation first stops a running slide from overwriting the offset on its
        // next frame.
        this.currentOffset = this.minOffset;
    }

    public final synchronized boolean startRandomAnimation() {
        // nextInt needs randomRange to be above zero; with minOffset 40 and a range of 150, the
        // target falls in 40-189.
        int nextOffset = minOffset + new Random().nextInt(randomRange);

        // Slides from the previous target, endOffset, to the new one; the listener stores the new
        // target so the next spin starts where this one stopped.
        slotAnimation = new SlideAnimation(this, nextOffset, endOffset);
        slotAnimation.setAnimationListener(new Animation.AnimationListener() {
            final int offset = nextOffset;

            @Override
            public void onAnimationStart(Animation animation) {
                // Nothing to do
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                endOffset = offset;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Nothing to do
            }
        });

        this.startAnimation(slotAnimation);

        return true;
    }
}
