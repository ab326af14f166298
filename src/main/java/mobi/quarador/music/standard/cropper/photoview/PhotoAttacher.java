package mobi.quarador.music.standard.cropper.photoview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import mobi.quarador.music.standard.cropper.photoview.gestures.ScaleGestureController;
import mobi.quarador.music.standard.cropper.photoview.gestures.TouchHandler;
import mobi.quarador.music.standard.cropper.photoview.gestures.TransformListener;

/**
 * Pans, pinch-zooms and double-tap-zooms the image of an ImageView through one matrix, whose scale
 * is relative to the drawable's own pixels. The image is kept covering the bounds given by the
 * ImageBoundsProvider (the crop window), or the view when there is none.
 */
public class PhotoAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, TransformListener {

  static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

  int zoomDuration = 200;
  float minScale = 1f;
  float midScale = 1.75f;
  float maxScale = 3f;
  final Matrix zoomMatrix = new Matrix();
  /**
   * Set by no screen, so single taps are never consumed.
   */
  View.OnClickListener photoTapListener;

  private final ImageView imageView;
  private final TouchHandler touchHandler;
  private final GestureDetector gestureDetector;
  private ImageBoundsProvider boundsProvider;
  /**
   * The scale last given to setScale(scale), which a new drawable starts at; null until then.
   */
  private Float requestedScale;
  private final RectF displayRect = new RectF();
  private final float[] matrixValues = new float[9];

  PhotoAttacher(ImageView imageView) {
    this.imageView = imageView;
    imageView.setScaleType(ImageView.ScaleType.MATRIX);
    imageView.setOnTouchListener(this);
    imageView.addOnLayoutChangeListener(this);
    touchHandler = new ScaleGestureController(imageView.getContext());
    touchHandler.setListener(this);
    gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
    gestureDetector.setOnDoubleTapListener(new GestureListener(this));
  }

  ImageView getImageView() {
    return imageView;
  }

  void setImageBoundsProvider(ImageBoundsProvider provider) {
    boundsProvider = provider;
    applyMatrix();
  }

  /**
   * The crop window, or the whole view without a provider.
   */
  Rect getBounds() {
    return boundsProvider != null ? boundsProvider.getImageBounds()
      : new Rect(0, 0, imageView.getWidth(), imageView.getHeight());
  }

  float getScale() {
    zoomMatrix.getValues(matrixValues);
    return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
      + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
  }

  void setScale(float scale) {
    requestedScale = scale;
    setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f, false);
  }

  void setScale(float scale, float focalX, float focalY, boolean animate) {
    if (animate) {
      imageView.post(new ZoomAnimation(this, getScale(), scale, focalX, focalY));
    } else {
      float ratio = scale / getScale();
      zoomMatrix.postScale(ratio, ratio, focalX, focalY);
      applyMatrix();
    }
  }

  /**
   * The drawable's rectangle on screen, or null without a drawable.
   */
  RectF getDisplayRect() {
    Drawable drawable = imageView.getDrawable();
    if (drawable == null) {
      return null;
    }
    displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    zoomMatrix.mapRect(displayRect);
    return displayRect;
  }

  /**
   * A new drawable starts at the scale last set, or at the minimum scale when none was set, and
   * is centred on the bounds.
   */
  void update() {
    float scale = requestedScale != null ? requestedScale : minScale;
    zoomMatrix.setScale(scale, scale);
    RectF rect = getDisplayRect();
    if (rect != null) {
      Rect bounds = getBounds();
      zoomMatrix.postTranslate(bounds.exactCenterX() - rect.centerX(), bounds.exactCenterY() - rect.centerY());
    }
    applyMatrix();
  }

  /**
   * Moves the image back over the bounds: an image smaller than the bounds is centred on them, a
   * larger one may not leave a gap at any edge.
   */
  void applyMatrix() {
    RectF rect = getDisplayRect();
    if (rect != null) {
      Rect bounds = getBounds();
      float dx = 0, dy = 0;
      if (rect.width() <= bounds.width()) {
        dx = bounds.exactCenterX() - rect.centerX();
      } else if (rect.left > bounds.left) {
        dx = bounds.left - rect.left;
      } else if (rect.right < bounds.right) {
        dx = bounds.right - rect.right;
      }
      if (rect.height() <= bounds.height()) {
        dy = bounds.exactCenterY() - rect.centerY();
      } else if (rect.top > bounds.top) {
        dy = bounds.top - rect.top;
      } else if (rect.bottom < bounds.bottom) {
        dy = bounds.bottom - rect.bottom;
      }
      zoomMatrix.postTranslate(dx, dy);
    }
    imageView.setImageMatrix(zoomMatrix);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (imageView.getDrawable() == null) {
      return false;
    }
    ViewParent parent = view.getParent();
    if (parent != null) {
      parent.requestDisallowInterceptTouchEvent(true);
    }
    int action = event.getActionMasked();
    // Zoomed out below the minimum, the image springs back when the finger lifts.
    if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < minScale) {
      RectF rect = getDisplayRect();
      view.post(new ZoomAnimation(this, getScale(), minScale, rect.centerX(), rect.centerY()));
    }
    gestureDetector.onTouchEvent(event);
    return touchHandler.onTouchEvent(event);
  }

  @Override
  public void onDrag(float dx, float dy) {
    if (touchHandler.isScaling()) {
      return;
    }
    zoomMatrix.postTranslate(dx, dy);
    applyMatrix();
  }

  /**
   * The image does not glide on after a fling; it only settles over the bounds.
   */
  @Override
  public void onFling(float startX, float startY, float velocityX, float velocityY) {
    applyMatrix();
  }

  @Override
  public void onScale(float scaleFactor, float focusX, float focusY) {
    if (getScale() < maxScale || scaleFactor < 1f) {
      zoomMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
      applyMatrix();
    }
  }

  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom,
                             int oldLeft, int oldTop, int oldRight, int oldBottom) {
    if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
      update();
    }
  }
}
