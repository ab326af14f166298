/*
 * Contract for gesture detectors: the caller installs a TransformListener, feeds MotionEvents to
 * onTouchEvent and asks isScaling whether a pinch is in progress.
 */
package mobi.quarador.music.standard.cropper.photoview.gestures;

import android.view.MotionEvent;

public interface TouchHandler {

    void setListener(TransformListener transformListener);

    boolean isScaling();

    boolean onTouchEvent(MotionEvent event);
}
