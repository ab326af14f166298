package mobi.quarador.music.standard.cropper.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView the user pans and zooms over a crop window; getCroppedImage cuts the window out.
 */
public class PhotoView extends ImageView {

  private final PhotoAttacher attacher;

  public PhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    attacher = new PhotoAttacher(this);
    attacher.update();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    // The super constructor may set a drawable before the attacher exists.
    if (attacher != null) {
      attacher.update();
    }
  }

  public void setMinimumScale(float scale) {
    attacher.minScale = scale;
  }

  public void setMediumScale(float scale) {
    attacher.midScale = scale;
  }

  public void setMaximumScale(float scale) {
    attacher.maxScale = scale;
  }

  public void setScale(float scale) {
    attacher.setScale(scale);
  }

  public void setImageBoundsListener(ImageBoundsProvider provider) {
    attacher.setImageBoundsProvider(provider);
  }

  /**
   * The scale at which the drawable's shorter side spans the crop window plus one pixel, so the
   * photo covers the window. A 1000x750 photo over a 720 window gives 721 / 750.
   */
  public float getBaseScale(Drawable drawable) {
    Rect bounds = attacher.getBounds();
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    return height <= width ? (bounds.height() + 1f) / height : (bounds.width() + 1f) / width;
  }

  public float computeBaseScale(Drawable drawable) {
    return getBaseScale(drawable);
  }

  /**
   * What the view shows inside the crop window, at screen resolution.
   */
  public Bitmap getCroppedImage() {
    Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    draw(new Canvas(whole));
    Rect bounds = new Rect(attacher.getBounds());
    if (!bounds.intersect(0, 0, whole.getWidth(), whole.getHeight())) {
      return whole;
    }
    return Bitmap.createBitmap(whole, bounds.left, bounds.top, bounds.width(), bounds.height());
  }
}
