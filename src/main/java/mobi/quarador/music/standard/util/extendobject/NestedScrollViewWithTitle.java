/*
 * A NestedScrollView subclass whose overrides all defer to the superclass and return its result,
 * so scrolling and touch handling match a plain NestedScrollView. A ScrollCallback can be attached
 * through setCallbacks and is kept in a field, and the scroll and touch overrides give places
 * where it can be consulted.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedScrollViewWithTitle extends NestedScrollView {
    private static final String TAG = "NestedScrollViewWithTitle";
    private ScrollCallback callbacks;

    public NestedScrollViewWithTitle(Context context) {
        super(context);
    }

    public NestedScrollViewWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            ev.getAction();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }


    /**
     * Replaces any callback set earlier; passing null detaches it, and onTouchEvent checks for
     * null before it looks at the event.
     */
    public void setCallbacks(ScrollCallback callbacks) {
        this.callbacks = callbacks;
    }

}
