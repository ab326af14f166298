/*
 * A TouchDelegate that hands each touch event to a list of child TouchDelegates, so one parent
 * view can enlarge the hit areas of several children. The base class gets an empty rectangle, so
 * the combined behavior comes only from the loop in onTouchEvent. addDelegateForView builds each
 * child from TouchAreaExpander's padded hit rect.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class MultiTouchDelegate extends TouchDelegate{

    private static final Rect EMPTY_RECT = new Rect();
    public final List<TouchDelegate> delegates = new ArrayList<>();

    public  MultiTouchDelegate(View view) {
        super(EMPTY_RECT, view);
    }

    public TouchDelegate addDelegateForView(View view, int padding) {
        // Negative padding becomes 0, so the rect is never smaller than the view's own hit rect.
        Rect rect = TouchAreaExpander.getExpandedHitRect(view, (padding < 0) ? 0 : padding);
        TouchDelegate delegate = new TouchDelegate(rect, view);
        addDelegate(delegate);
        return delegate;
    }

    public void addDelegate(TouchDelegate delegate) {
        if (delegate == null) return;
        // A delegate already in the list is ignored, so no delegate is called twice for one event.
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        final float dx = event.getX();
        final float dy = event.getY();

        // Every delegate sees every event, even after an earlier one has handled it.
        for (final TouchDelegate delegate : delegates) {
            // Restore the original location for each TouchDelegate
            event.setLocation(dx, dy);

            // The event counts as handled if any delegate handles it
            if (delegate.onTouchEvent(event)) {
                result = true;
            }
        }
        return result;
    }
}
