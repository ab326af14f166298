/*
 * Enlarges a view's touch target. run() takes the target's hit rectangle in its parent's
 * coordinates and grows each side by the given pixel margin. It then installs a TouchDelegate on
 * the parent, so touches inside the larger area are routed to the target.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchDelegateRunnable implements Runnable
{
    final View target;
    
    final int top;
    
    final int left;
    
    final int bottom;
    
    final int right;
    
    final View parent;
    
    
    TouchDelegateRunnable(View target, int top, int left, int bottom, int right,
            View parent)
    {
        this.target = target;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.parent = parent;
    }
    
    
    @Override
    public final void run()
    {
        Rect rect = new Rect();
        target.getHitRect(rect);
        
        // Margins are already in pixels: a hit rect top of 100 with top 20 becomes 80, and the
        // bottom and right edges grow outward the same way.
        rect.top -= top;
        rect.left -= left;
        rect.bottom += bottom;
        rect.right += right;
        
        parent.setTouchDelegate(new TouchDelegate(rect, target));
    }
}
