package mobi.quarador.music.standard.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * expander
 */
public final class TouchAreaExpander implements Runnable{
    /**
     * view whose hit-area is expanded
     */
    private WeakReference<View> viewRef;

    /**
     * padding added to each side of the hit-area
     */
    private int padding;

    /**
     * The hit rect is only valid after layout, so run this once the view is laid out. This
     * replaces any touch delegate the parent already has.
     */
    @Override
    public void run() {
        // cast the ref's view to view, cancel if ref's released
        View view = viewRef.get();
        if (view == null) return;

        // expanded hit-area of the ref view
        Rect r = getExpandedHitRect(view, padding);

        // delegate the parent view
        TouchDelegate delegate = new TouchDelegate(r, view);

        // set the delegate as the parent view's touch delegate
        if (View.class.isInstance(view.getParent()))
            ((View)view.getParent()).setTouchDelegate(delegate);
    }

    /**
     * A null view gives an empty Rect. The result is in parent coordinates, and left and top are
     * clamped at 0. Example: hit rect (5,5,20,20) with padding 10 gives (0,0,30,30). The rect is
     * not clamped to the parent's size.
     */
    public static Rect getExpandedHitRect(View view, final int padding) {
        if (view == null)
            return new Rect();
        final int PADDING = (padding < 0) ? 0 : padding;
        // get view area
        Rect r = new Rect();
        view.getHitRect(r);

        // expand the view's hit-area
        r.left   = Math.max(r.left - PADDING, 0);
        r.top    = Math.max(r.top - PADDING, 0);
        r.bottom = Math.max(r.bottom + PADDING, 0);
        r.right  = Math.max(r.right + PADDING, 0);
        return r;
    }
}
