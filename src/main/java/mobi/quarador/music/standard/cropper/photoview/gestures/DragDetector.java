/*
 * Turns a single-pointer stream of MotionEvents into drag and fling callbacks on a
 * TransformListener. ACTION_DOWN obtains a VelocityTracker and records the start point.
 * ACTION_MOVE waits until the finger has moved at least the touch slop, then reports each step as
 * onDrag deltas. ACTION_UP measures velocity and calls onFling if it reaches the minimum fling
 * velocity. setListener must be called before any drag begins, since onDrag and onFling go
 * straight to the listener field, and subclasses choose which pointer is read by overriding
 * getActiveX and getActiveY.
 */
package mobi.quarador.music.standard.cropper.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class DragDetector implements TouchHandler {

    /**
     * Device-scaled thresholds from ViewConfiguration: the fling minimum is in pixels per second
     * and the slop is in pixels.
     */
    final float minFlingVelocity, touchSlop;

    protected TransformListener listener;

    /**
     * Becomes true once movement since ACTION_DOWN reaches the slop, and is reset only by the next
     * ACTION_DOWN.
     */
    private boolean isDragging;

    /**
     * Position of the last reported drag point; each onDrag delta is measured against it.
     */
    float lastX, lastY;

    private VelocityTracker velocityTracker;

    /**
     * This detector handles only drags, so it never reports a pinch in progress.
     */
    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public final void setListener(TransformListener transformListener) {
        listener = transformListener;
    }

    public DragDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Hook for subclasses to read a chosen pointer; the base version reads the first pointer.
     */
    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker)
                    velocityTracker.addMovement(event);

                lastX = getActiveX(event);
                lastY = getActiveY(event);
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                // Before dragging starts, lastX and lastY stay at the down point, so dx and dy
                // measure the total distance from the touch-down. For example, with a slop of 8,
                // moves to 3 px and then 6 px right start no drag, while a move to 9 px starts it
                // with onDrag(9, 0).
                final float dx = x - lastX, dy = y - lastY;

                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than touch slop (use euclidean distance)
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Movements are fed to the tracker only while dragging, so the slop phase does
                    // not count toward fling velocity.
                    if (null != velocityTracker)
                        velocityTracker.addMovement(event);
                }
                break;
            }

            // Cancel releases the tracker without reporting any fling.
            case MotionEvent.ACTION_CANCEL:
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(event);
                        lastY = getActiveY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        // Passing 1000 gives velocities in pixels per second, the unit of
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        // If the velocity reaches minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // The lift-off point is passed with negated velocities; for example, a
                            // finger moving right at 1500 px/s yields onFling(x, y, -1500, 0).
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Every event is reported as consumed, whatever its action.
        return true;
    }
}
