/*
 * Container for AnimatedSlotView reels, driven by periodic tick calls that visit slots 0 to 3.
 * About every 190 ms it starts a new random slide on each reel, and at least every 40 ms it
 * re-applies the visibility last requested through setVisibility. Changing its layout parameters
 * rescales each reel's size, margins and source-derived dimensions by the ratio to the previous
 * parameters. The bitmap loaders swap each reel's middle image between the source's primary and
 * secondary drawables.
 */
package com.elderix.sdk.ui.slot;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elderix.sdk.ui.ad.DisplayMode;
import com.elderix.sdk.ui.ad.ResizableView;
import com.elderix.sdk.ui.ad.TickListener;

/**
 * Holds the animated slots.
 */
public final class SlotLayout extends RelativeLayout implements TickListener, ResizableView {
    private AnimatedSlotView[] slots;
    /**
     * Millisecond timestamps of the last reel restart and the last visibility re-apply, used to
     * throttle tick.
     */
    private long lastSlotUpdate;
    private long lastVisibilityUpdate;

    /**
     * Width and height from the previous setLayoutParams call; both are zero before the first
     * call, which only records them.
     */
    private int baseWidth;

    private boolean visibleFlag;

    private DisplayMode displayMode;

    private int baseHeight;

    protected SlotLayout() {
        super(null);
    }

    @Override
    public final void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        // The scale prefers the height ratio and falls back to the width ratio: a base height of
        // 100 and a new height of 150 give 1.5.
        if (baseWidth != 0) {
            double scale = 1.0;

            if (params.height > 0 && baseHeight > 0 && params.height != baseHeight) {
                scale = ((double) params.height / (double) baseHeight);
            } else if (params.width > 0 && baseWidth > 0 && params.width != baseWidth) {
                scale = ((double) params.width / (double) baseWidth);
            }
            
            for(int i=0; i<this.slots.length; ++i) {
                AnimatedSlotView asv = this.slots[i];
                
                if(null != asv) {
                    RelativeLayout.LayoutParams lParams = (LayoutParams) asv.getLayoutParams();
                    lParams.width = (int) Math.floor(lParams.width * scale);
                    lParams.height = (int) Math.floor(lParams.height * scale);
                    // The first reel keeps its left margin, while later reels have their spacing
                    // scaled.
                    if(i > 0) {
                        lParams.leftMargin = (int) Math.floor(lParams.leftMargin * scale);
                    }

                    if (null != asv.source) {
                        // Reel dimensions are recomputed from the source values rather than the
                        // current ones, and the offset is reset to the new minimum.
                        asv.width = (int) Math.floor(asv.source.getWidth() * scale);
                        asv.imageHeight = (int) Math.floor(asv.source.getImageHeight() * scale);
                        asv.totalHeight = (int) Math.floor(asv.source.getTotalHeight() * scale);
                        asv.endOffset = (int) Math.floor(asv.source.getEndOffset() * scale);
                        asv.minOffset = (int) Math.floor(asv.source.getEndOffset() * scale);
                        // The random range is what remains of the total height after minOffset and
                        // one image height.
                        asv.randomRange = asv.totalHeight - asv.minOffset - (int) Math.floor(asv.source.getImageHeight() * scale);
                        asv.currentOffset = asv.minOffset;
                    }
                }
            }
        }

        baseWidth = params.width;
        baseHeight = params.height;
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Remembers the requested state, where 0 is VISIBLE, so that tick can re-apply it.
        visibleFlag = (0 == visibility);
    }

    public final synchronized void loadPrimaryBitmaps() {
        for(int i=0; i<4; ++i) {
            if(this.slots[i] != null) {
                AnimatedSlotView asv = this.slots[i];
                if(null != asv.source) {
                    // Only the middle image changes; toBitmap gives null for a missing or recycled
                    // bitmap, which onDraw then skips.
                    asv.middleBitmap = AnimatedSlotView.toBitmap(asv.source.getPrimaryImage());
                }
            }
        }
    }

    public final synchronized void loadSecondaryBitmaps() {
    	for(int i=0; i<4; ++i) {
            if(this.slots[i] != null) {
                AnimatedSlotView asv = this.slots[i];
                if(null != asv.source) {
                    asv.middleBitmap = AnimatedSlotView.toBitmap(asv.source.getSecondaryImage());
                }
            }
        }
    }

    @Override
    public final void tick(int percentage) {
        long time = System.currentTimeMillis();
        if (time - lastSlotUpdate > 190) {
            for(int i=0; i<4; ++i) {
                if(this.slots[i] != null) {
                	this.slots[i].startRandomAnimation();
                }
            }

            lastSlotUpdate = time;
        }


        // Any requested state other than VISIBLE is enforced as GONE.
        if (System.currentTimeMillis() - lastVisibilityUpdate >= 40) {
            if (visibleFlag) {
                if (getVisibility() != VISIBLE) {
                    this.setVisibility(VISIBLE);
                }
            } else {
                if (getVisibility() != GONE) {
                    this.setVisibility(GONE);
                }
            }

            lastVisibilityUpdate = System.currentTimeMillis();
        }
    }

    @Override
    public final void reset() {
    	for(int i=0; i<4; ++i) {
            if(this.slots[i] != null) {
            	this.slots[i].reset();
            	this.slots[i].invalidate();
            }
        }
    }

    @Override
    public final void resize(double widthRatio, double heightRatio) {
        LayoutParams p = (LayoutParams) this.getLayoutParams ();
        // Width is left unchanged; setLayoutParams then rescales the reels, preferring the height
        // ratio.
        p.height = (int) Math.floor(p.height * heightRatio);
        p.topMargin = (int) Math.floor(p.topMargin * heightRatio);
        p.leftMargin = (int) Math.floor(p.leftMargin * widthRatio);

        this.setLayoutParams(p);
    }

    @Override
    public final DisplayMode getDisplayMode() {
        return displayMode;
    }
}
