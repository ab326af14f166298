/*
 * A RecyclerView subclass whose scroll and touch overrides hand every call straight to
 * RecyclerView and return its results unchanged. Alongside the list's normal behaviour it holds
 * one ScrollCallback reference, set through setCallbacks.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecyclerViewWithTitle extends RecyclerView {
    private ScrollCallback callbacks;

    public RecyclerViewWithTitle(Context context) {
        super(context);
    }

    public RecyclerViewWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        e.getAction();
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        e.getAction();
        return super.onInterceptTouchEvent(e);
    }


    /**
     * A later call replaces the earlier callback, and null is accepted and simply stored.
     */
    public void setCallbacks(ScrollCallback callbacks) {
        this.callbacks = callbacks;
    }
}
