/*
 * Animates a zoom as a Runnable that reposts itself on the image view each frame until the
 * interpolated progress reaches 1, scaling the attacher's zoom matrix around a fixed focal point.
 */
package mobi.quarador.music.standard.cropper.photoview;

import android.widget.ImageView;

final class ZoomAnimation implements Runnable {

  final PhotoAttacher attacher;
  private final float focalX, focalY;
  private final long startTime;
  private final float startScale, endScale;

  public ZoomAnimation(PhotoAttacher attacher, float currentZoom, float targetZoom, float focalX, float focalY) {
    this.attacher = attacher;
    this.focalX = focalX;
    this.focalY = focalY;
    this.startTime = System.currentTimeMillis();
    this.startScale = currentZoom;
    this.endScale = targetZoom;
  }

  @Override
  public final void run() {
    final ImageView imageView = attacher.getImageView();
    // The animation stops without reposting once the attacher has no image view.
    if (imageView == null) {
      return;
    }

    // Progress is the elapsed share of zoomDuration, capped at 1.
    float t = (System.currentTimeMillis() - startTime) * 1f / attacher.zoomDuration;
    t = Math.min(1f, t);

    float interpolatedRatio = PhotoAttacher.interpolator.getInterpolation(t);
    final float deltaScale = startScale + (endScale - startScale) * interpolatedRatio;
    // postScale multiplies, so the step is the wanted scale divided by getScale(). Zooming from 1
    // to 3 wants 2 halfway through, and from a current 1.5 the step is 2 / 1.5 ≈ 1.33.
    final float scale = deltaScale / attacher.getScale();
    attacher.zoomMatrix.postScale(scale, scale, focalX, focalY);
    attacher.applyMatrix();
    // We haven't hit our target scale yet, so post ourselves again
    if (interpolatedRatio < 1f) {
      AnimationCompat.postOnAnimation(imageView, this);
    }
  }

}
