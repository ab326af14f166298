package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.bm;
import android.support.v4.view.dg;
import android.support.v4.view.dt;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Hides the FAB while content scrolls one way and shows it again when content scrolls the other
 * way.
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    private static final Interpolator INTERPOLATOR = new android.support.v4.view.b.b_2();
    /**
     * Cleared in the third listener callback and checked before starting a hide.
     */
    boolean animating = false;

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    // start of a nested scroll: accept vertical scrolling
    @Override
    public final boolean a(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
                           final View directTargetChild, final View target, final int nestedScrollAxes) {
        return nestedScrollAxes == 2 || super.a(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    // nested scroll progress: hide or show the FAB
    @Override
    public final void a(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
                        final View target, final int dxConsumed, final int dyConsumed,
                        final int dxUnconsumed, final int dyUnconsumed) {
        super.a(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A hide starts only when dyConsumed is positive, the FAB is visible and no hide is in
        // progress.
        if (dyConsumed > 0 && !animating && child.getVisibility() == View.VISIBLE) {
            // user is scrolling down, hide the FAB
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                dg fabAnimate = bm.r(child);
                final int height = child.getHeight();
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                int fabBottomMargin = 0;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    fabBottomMargin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                }
                // This is the FAB height plus its bottom margin. A height of 56 with a margin of
                // 16 gives 72.
                int translationY = height + fabBottomMargin;
                fabAnimate.c(translationY).a(INTERPOLATOR).c().a(new dt() {
                    @Override
                    public void a(final View view) {

                    }

                    // The second callback marks the view GONE, which lets the show branch below
                    // see it as not visible.
                    @Override
                    public void b(final View view) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void c(final View view) {
                        animating = false;
                    }
                }).b();
            }
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // user is scrolling up, show the FAB
            child.setVisibility(View.VISIBLE);
            // Visibility is restored first, so on older versions the FAB reappears without
            // animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                bm.r(child).c(0f).a(INTERPOLATOR).c().a((dt) null).b();
            }
        }
    }
}
