/*
 * Forwards each pinch step from a ScaleGestureDetector to the listener of the given
 * ScaleGestureController, passing the scale factor and the focus point. onScaleBegin accepts every
 * gesture and onScaleEnd does nothing.
 */
package mobi.quarador.music.standard.cropper.photoview.gestures;

import android.view.ScaleGestureDetector;

final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ScaleGestureController controller;

    ScaleListener(ScaleGestureController scaleGestureController) {
        controller = scaleGestureController;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        // NaN or infinite factors are dropped; returning false tells ScaleGestureDetector the step
        // was not consumed, so it keeps measuring from the earlier span.
        if (Float.isNaN(scale) || Float.isInfinite(scale))
            return false;

        controller.listener.onScale(scale, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on delivering onScale calls for this gesture.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {

    }
}
