/*
 * Reacts to taps on the photo managed by a PhotoAttacher. A single tap is consumed only when it
 * lands inside the attacher's display rectangle while a photo-tap listener is set. A double tap
 * steps the zoom through the attacher's three scale levels, with an animated setScale centred on
 * the tap point.
 */
package mobi.quarador.music.standard.cropper.photoview;

import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Handles single and double taps on the photo.
 */
public class GestureListener implements GestureDetector.OnDoubleTapListener {

  private static final String TAG = "b";
  private PhotoAttacher attacher;

  /**
   * Instantiates a new gesture listener.
   *
   * @param attacher the attacher
   */
  public GestureListener(PhotoAttacher attacher) {
    this.attacher = attacher;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
    if (attacher == null) {
      return false;
    }
    attacher.getImageView();
    // This returns true only when a listener is set and the display rectangle is known and
    // contains the tap; every other case leaves the tap unconsumed.
    if (attacher.photoTapListener != null) {
      final RectF displayRect = attacher.getDisplayRect();
      if (displayRect != null) {
        if (displayRect.contains(event.getX(), event.getY())) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean onDoubleTap(MotionEvent event) {
    if (attacher == null) {
      return false;
    }
    try {
      final float scale = attacher.getScale();
      final float x = event.getX();
      final float y = event.getY();
      // The zoom cycles min → mid → max → min. With levels 1, 1.75 and 3, a scale of 1.2 goes to
      // 1.75, 2 goes to 3, and 3 goes back to 1.
      if (scale < attacher.midScale) {
        attacher.setScale(attacher.midScale, x, y, true);
      } else if (scale >= attacher.midScale && scale < attacher.maxScale) {
        attacher.setScale(attacher.maxScale, x, y, true);
      } else {
        attacher.setScale(attacher.minScale, x, y, true);
      }
    } catch (final ArrayIndexOutOfBoundsException e) {
      Log.e(TAG, "ArrayIndexOutOfBoundsException: " + e);
    }
    return true;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent event) {
    return false;
  }

}
