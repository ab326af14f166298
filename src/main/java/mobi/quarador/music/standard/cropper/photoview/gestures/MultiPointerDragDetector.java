/*
 * Extends the drag detector to multi-touch by following one active pointer id. Before the base
 * logic runs, onTouchEvent updates that id on down, up, cancel and pointer-up, then turns it into
 * an index that getActiveX and getActiveY use. Drags therefore follow a single finger even while
 * other fingers touch the screen.
 */
package mobi.quarador.music.standard.cropper.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerDragDetector extends DragDetector {

    private static final String TAG = "b";

    /**
     * Id of the followed pointer; it holds INVALID_POINTER_ID between gestures.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Index of the active pointer within the current event, recomputed for every event because
     * indexes shift as pointers are added or lifted.
     */
    private int activePointerIndex = 0;

    public MultiPointerDragDetector(Context context) {
        super(context);
    }

    @Override
    final float getActiveX(MotionEvent ev) {
        // If the index is not valid for this event, for example -1 from findPointerIndex, the
        // first pointer is used after logging.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
            return ev.getX();
        }
    }

    @Override
    final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer-index bits, so ACTION_POINTER_UP matches whichever pointer
        // lifted.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted pointer's index sits in the index bits and is shifted down to a plain
                // number.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // The active pointer went up: continue with another pointer
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }
        // With no active id, pointer id 0 is looked up instead.
        activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        return super.onTouchEvent(event);
    }

}
