/*
 * A 150 ms animation that moves the owning slot's currentOffset from mEndOffset toward
 * mStartOffset and invalidates the view on each frame.
 */
package com.elderix.sdk.ui.slot;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class SlideAnimation extends Animation {

    final AnimatedSlotView owner;

    private int startOffset = 0;
    private int endOffset = 0;
    private int distance = 0;

    public SlideAnimation(AnimatedSlotView owner, int mStartOffset,
            int mEndOffset) {
        super();

        this.owner = owner;
        this.setDuration(150L);
        this.startOffset = mStartOffset;
        this.endOffset = mEndOffset;
        this.distance = this.startOffset - this.endOffset;
    }

    @Override
    protected final void applyTransformation(float pct, Transformation transform) {
        super.applyTransformation(pct, transform);

        if (pct < 1.0f) {
            // With end 40 and start 100 the distance is 60, so pct 0.5 gives 70; the final frame
            // at pct 1 is skipped.
            this.owner.currentOffset = this.endOffset
                    + ((int) (this.distance * pct));
            this.owner.invalidate();
        }
    }
}
