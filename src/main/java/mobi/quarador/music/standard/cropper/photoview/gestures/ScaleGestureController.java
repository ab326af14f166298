/*
 * Each touch event goes first to the platform pinch detector, whose ScaleListener passes scale
 * steps on, and then to the inherited drag detection, whose result is returned. isScaling reports
 * whether a pinch is in progress.
 */
package mobi.quarador.music.standard.cropper.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch scaling to the multi-pointer drag detection.
 */
public class ScaleGestureController extends MultiPointerDragDetector {

    private final ScaleGestureDetector scaleDetector;

    public ScaleGestureController(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pinch detector sees every event before the drag logic, and its own return value is
        // ignored.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
