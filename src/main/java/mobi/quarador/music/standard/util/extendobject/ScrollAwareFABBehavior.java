/*
 * Hides a FloatingActionButton while content inside a CoordinatorLayout scrolls down, and brings
 * it back when the content scrolls up. The behaviour takes part in vertical nested scrolls. On
 * each scroll step it checks the consumed vertical distance and the button's visibility, then
 * picks either a slide-out animation that ends in GONE or a slide-in back to the resting position.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    /**
     * One shared interpolator gives the hide and show animations the same easing curve.
     */
    private static final Interpolator INTERPOLATOR = new android.support.v4.view.animation.FastOutSlowInInterpolator();
    boolean animating = false;

    /**
     * CoordinatorLayout creates behaviours declared in layout XML through this (Context,
     * AttributeSet) signature; the attributes are not read.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    // start of a nested scroll: accept vertical scrolling
    @Override
    public final boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
                           final View directTargetChild, final View target, final int nestedScrollAxes) {
        // The value 2 is the vertical-axis flag of nested scrolling, so any vertical scroll is
        // accepted, and other axes fall back to the default decision.
        return nestedScrollAxes == 2 || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    // nested scroll progress: hide or show the FAB
    @Override
    public final void onNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
                        final View target, final int dxConsumed, final int dyConsumed,
                        final int dxUnconsumed, final int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive consumed dy means the content moved toward its end. Hiding only starts while
        // the button is VISIBLE.
        if (dyConsumed > 0 && !animating && child.getVisibility() == View.VISIBLE) {
            // user is scrolling down, hide the FAB
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ViewPropertyAnimatorCompat fabAnimate = ViewCompat.animate(child);
                final int height = child.getHeight();
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                int fabBottomMargin = 0;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    fabBottomMargin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                }
                // Sliding down by the button's height plus its bottom margin moves it fully past
                // its resting edge; a 56 px button with a 16 px margin moves 72 px.
                int translationY = height + fabBottomMargin;
                fabAnimate.translationY(translationY).setInterpolator(INTERPOLATOR).withLayer().setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(final View view) {

                    }

                    @Override
                    public void onAnimationEnd(final View view) {
                        // Once the button is off-screen it becomes GONE, which is the state the
                        // show branch tests for.
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(final View view) {
                        animating = false;
                    }
                }).start();
            }
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // user is scrolling up, show the FAB
            child.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ViewCompat.animate(child).translationY(0f).setInterpolator(INTERPOLATOR).withLayer().setListener((ViewPropertyAnimatorListener) null).start();
            }
        }
    }
}
