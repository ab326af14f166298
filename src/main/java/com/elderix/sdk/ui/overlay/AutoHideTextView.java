/*
 * Shows a text overlay that hides itself on a wall-clock timer advanced by tick calls, keeping its
 * linked views transparent until it has gone. The first tick after a reset records the start time;
 * a later tick starts a 1.2 s accelerating slide off by the view's own width, and its normal end
 * locks and hides the view. reset, and any non-visible setVisibility while unlocked, rearm the
 * sequence.
 */
package com.elderix.sdk.ui.overlay;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.elderix.sdk.ui.ad.TickListener;

public final class AutoHideTextView extends TextView implements TickListener {
    /**
     * Held at alpha 0 while the text shows and animated back to 1 afterwards; null entries are
     * skipped.
     */
    public View[] linkedViews;
    /**
     * Mirrors whether the last setVisibility was VISIBLE; tick does nothing while false.
     */
    public boolean visible;
    /**
     * Set when the slide ends normally; afterwards tick, reset's restore step and setVisibility's
     * reset or reposition are skipped, and nothing here clears it.
     */
    public boolean locked;
    /**
     * Starts false and is armed only by reset, so linked views fade in only after a reset; cleared
     * when the fade starts so it runs once.
     */
    public boolean fadePending;
    public boolean fadeStarted;
    /**
     * Set by a cancelled slide or by reset, so a later onAnimationEnd does not lock and hide the
     * view.
     */
    public boolean finished;
    /**
     * Zero means not started; the next tick stores the current time.
     */
    private long startTime;
    private float offset;
    private float rotation;

    // Slides the view out after 3 s, then fades the linked views back in after 3.4 s.
    @Override
    public final void tick(int elapsed) {
        if (this.visible) {
            if (!this.locked) {
                long now = System.currentTimeMillis();
                // Uses wall-clock time and ignores the elapsed argument; the value is only read
                // once startTime is set.
                long animTime = now - startTime;
                if (startTime == 0) {
                    finished = false;
                    startTime = now;
                    if (linkedViews != null) {
                        for (View v : linkedViews)
                            if (v != null)
                                ViewHelper.setAlpha(v, 0f);
                    }
                    if (locked) {
                        this.setVisibility(View.GONE);
                        return;
                    }
                    // Offset needs a measured size: width 200, height 40 at rotation 90 gives (200
                    // - 40) * 0.5 * 1 = 80, and -80 at -90.
                    if (getWidth() != 0 && getHeight() != 0) {
                        if (rotation == 90.0F || rotation == -90.0F)
                            offset = (float) (getWidth() - getHeight()) * 0.5F * (this.rotation / 90.0F);
                        else
                            offset = 0.0F;

                        ViewHelper.setTranslationX(this, offset);
                        ViewHelper.setTranslationY(this, offset);
                    }
                } else if (!this.fadeStarted && animTime >= 3000) {
                    this.fadeStarted = true;
                    ViewPropertyAnimator anim = ViewPropertyAnimator.animate(this).setDuration(1200L).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListener() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            if (!finished) {
                                locked = true;
                                AutoHideTextView.this.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public final void onAnimationCancel(Animator animator) {
                            finished = true;
                        }

                        @Override
                        public final void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public final void onAnimationRepeat(Animator animator) {
                        }
                    });
                    // Rotated text slides along Y by its width, -200 for width 200 at rotation 90
                    // and +200 at -90; otherwise it slides left by its width.
                    if (rotation == 90.0F || rotation == -90.0F)
                        anim.translationY(-AutoHideTextView.this.getWidth() * (AutoHideTextView.this.rotation / 90.0F));
                    else
                        anim.translationX(-this.getWidth());
                } else if (this.fadeStarted && this.fadePending && animTime >= 3400L) {
                    this.fadePending = false;
                    if (this.linkedViews != null) {
                        for (View v : linkedViews)
                            if (v != null)
                                ViewPropertyAnimator.animate(v).alpha(1.0F).setDuration(1000L);
                    }
                }
            }

        }
    }

    @Override
    public final void reset() {
        this.clearAnimation();
        this.fadeStarted = false;
        startTime = 0L;
        this.fadePending = true;
        // finished makes an in-flight slide's end callback skip locking.
        if (!this.locked) {
            this.finished = true;
            ViewHelper.setTranslationX(this, offset);
            ViewHelper.setTranslationY(this, offset);
            if (this.linkedViews != null) {
                for (View v : linkedViews)
                    if (v != null)
                        ViewHelper.setAlpha(v, 0f);
            }
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.visible = visibility == View.VISIBLE;
        if (!this.locked) {
            if (!this.visible)
                reset();
            else {
                ViewHelper.setTranslationX(this, offset);
                ViewHelper.setTranslationY(this, offset);
            }
        }
    }

    protected AutoHideTextView() {
        super(null);
    }
}
