package mobi.quarador.music.standard.cropper.photoview;

import android.graphics.Rect;

/**
 * Provides the bounds in which an image is displayed.
 */

public interface ImageBoundsProvider {

  /**
   * @return Bounds of the displayed image
   */
  Rect getImageBounds();

}
