/*
 * Computes where a bitmap lands when shown centred in a view. An image larger than the view is
 * scaled down to fit with its aspect ratio kept, a smaller one stays at native size, and the
 * result is a rectangle in view pixels.
 */
package mobi.quarador.music.standard.cropper.cropoverlay.bounds;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public final class ImageFit {
  public static Rect computeFittedRect(Bitmap b, View v) {
    // original image size
    int imageWidth = b.getWidth();
    int imageHeight = b.getHeight();

    // view size
    int viewWidth = v.getWidth();
    int viewHeight = v.getHeight();

    // scale down to fit the view, keeping the aspect ratio
    double widthRatio = viewWidth < imageWidth ? (double) viewWidth / imageWidth : Double.POSITIVE_INFINITY;
    double heightRatio = viewHeight < imageHeight ? (double) viewHeight / imageHeight : Double.POSITIVE_INFINITY;
    double fittedWidth, fittedHeight;

    if (widthRatio != Double.POSITIVE_INFINITY || heightRatio != Double.POSITIVE_INFINITY) {
      if (widthRatio <= heightRatio) {
        fittedWidth = viewWidth;
        fittedHeight = imageHeight * fittedWidth / imageWidth;
      } else {
        fittedHeight = viewHeight;
        fittedWidth = imageWidth * fittedHeight / imageHeight;
      }
    } else {
      fittedWidth = imageWidth;
      fittedHeight = imageHeight;
    }

    int left = 0;
    int top = 0;
    // Only the axis that does not fill the view is centred. Continuing the example, top =
    // round(500 / 2) = 250, which gives Rect(0, 250, 1000, 750).
    if (fittedWidth == viewWidth) {
      top = (int) Math.round((viewHeight - fittedHeight) / 2);
    } else if (fittedHeight == viewHeight) {
      left = (int) Math.round((viewWidth - fittedWidth) / 2);
    } else {
      left = (int) Math.round((viewWidth - fittedWidth) / 2);
      top = (int) Math.round((viewHeight - fittedHeight) / 2);
    }

    // Sizes are rounded up only after the offsets are set, so the rectangle is never shorter than
    // the scaled size.
    fittedWidth = Math.ceil(fittedWidth);
    fittedHeight = Math.ceil(fittedHeight);
    return new Rect(left, top, left + (int) fittedWidth, top + (int) fittedHeight);
  }
}
