/*
 * A HorizontalScrollView that reports to an optional ScrollCallback. Each scroll change passes on
 * the new horizontal offset, a touch-down is reported from the intercept path, and lifting or
 * cancelling a touch is reported from the touch path. Every event still reaches
 * HorizontalScrollView afterwards, so scrolling itself is unchanged.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class StickerHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = "StickerHorizontalScrollView";
    private ScrollCallback callbacks;

    public StickerHorizontalScrollView(Context context) {
        super(context);
    }

    public StickerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // Only the horizontal offset l is passed on; t, oldl and oldt are dropped.
            callbacks.onScrollChanged(l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            int action = ev.getAction();
            switch (action) {
                // Up and cancel share one branch, so the callback learns that a gesture ended
                // however it finished.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    callbacks.onUpOrCancelMotionEvent();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // ACTION_DOWN is caught during interception because a parent sees the down event there
            // even when a child goes on to handle the gesture.
            case MotionEvent.ACTION_DOWN:
                if (callbacks != null) callbacks.onDownMotionEvent();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }


    public void setCallbacks(ScrollCallback callbacks) {
        this.callbacks = callbacks;
    }

}
