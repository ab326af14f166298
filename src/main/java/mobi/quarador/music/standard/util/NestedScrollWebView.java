/*
 * WebView that takes part in nested scrolling as a child. On each vertical drag it first offers
 * the distance to the nested-scrolling parent and then lets WebView scroll. When a downward drag
 * would scroll past the top, it hands the rest to the parent. The NestedScrollingChild methods
 * forward to a NestedScrollingChildHelper, and onTouchEvent keeps event coordinates stable while
 * the parent moves this view in the window.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements android.support.v4.view.NestedScrollingChild
{
    private android.support.v4.view.NestedScrollingChildHelper nestedScrollHelper;
    
    /**
     * Finger Y of the previous event, corrected for how far the parent has moved the view.
     */
    private int lastTouchY;
    
    /**
     * Total distance the parent has shifted this view during the current gesture; it is reset on
     * ACTION_DOWN and added to every incoming event.
     */
    private int nestedOffsetY;
    
    /**
     * Reused output arrays that the helper fills, where index 1 is vertical: this one holds the
     * view's change in window offset, and scrollConsumed holds the distance the parent consumed.
     */
    private final int[] scrollOffset = new int[2];
    
    private final int[] scrollConsumed = new int[2];
    
    
    public NestedScrollWebView(Context context)
    {
        super(context);
        
        // The helper must exist before setNestedScrollingEnabled is called, since that override
        // forwards to it.
        nestedScrollHelper = new android.support.v4.view.NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean flag = false;
        // ACTION_MOVE edits and passes this copy, while the other actions pass the caller's event
        // shifted only by nestedOffsetY.
        MotionEvent motionEvent = MotionEvent.obtain(ev);
        int action = android.support.v4.view.MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) nestedOffsetY = 0;
        
        int y = (int) ev.getY();
        // y was read before this shift, so deltas use the raw position while WebView receives the
        // shifted one.
        ev.offsetLocation(0, nestedOffsetY);
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                
                // 2 = vertical scroll axis
                startNestedScroll(2);
                flag = super.onTouchEvent(ev);
                break;
                
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. If the parent consumes part first, only the
                // rest scrolls the page: deltaY 30 with 10 consumed leaves 20.
                int deltaY = lastTouchY - y;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset))
                {
                    deltaY -= scrollConsumed[1];
                    motionEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                
                int scrollY = getScrollY();
                // Subtracting the parent's shift of the view keeps the next delta measuring finger
                // movement only.
                lastTouchY = y - scrollOffset[1];
                
                // Only downward drags are offered to the parent after the page scroll. The page is
                // clamped at 0, so with scrollY 5 and deltaY -20 the page takes -5 and the
                // remaining -15 is dispatched to the parent as unconsumed.
                if (deltaY < 0)
                {
                    final int newScrollY = Math.max(0, scrollY + deltaY);
                    final int dyConsumed = newScrollY - scrollY;
                    final int dyUnconsumed = deltaY - dyConsumed;
                    
                    if (dispatchNestedScroll(0, newScrollY - dyUnconsumed, 0, dyUnconsumed, scrollOffset))
                    {
                        lastTouchY -= scrollOffset[1];
                        motionEvent.offsetLocation(0, scrollOffset[1]);
                        nestedOffsetY += scrollOffset[1];
                    }
                }
                
                motionEvent.recycle();
                flag = super.onTouchEvent(motionEvent);
                break;
                
            // A second finger, a cancel or a lift ends the nested scroll, so the parent stops
            // tracking this gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                flag = super.onTouchEvent(ev);
                break;
        }
        
        return flag;
    }
    
    
    @Override
    public void setNestedScrollingEnabled(boolean enabled)
    {
        // This override and the ones after it only forward to the helper, which finds the
        // nested-scrolling parent and relays calls to it.
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }
    
    
    @Override
    public boolean isNestedScrollingEnabled()
    {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }
    
    
    @Override
    public boolean startNestedScroll(int axes)
    {
        return nestedScrollHelper.startNestedScroll(axes);
    }
    
    
    @Override
    public void stopNestedScroll()
    {
        nestedScrollHelper.stopNestedScroll();
    }
    
    
    @Override
    public boolean hasNestedScrollingParent()
    {
        return nestedScrollHelper.hasNestedScrollingParent();
    }
    
    
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int[] offsetInWindow)
    {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }
    
    
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
    {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }
    
    
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
    {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }
    
    
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY)
    {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
    
}
