/*
 * Caches a grid cell's image and progress views for recycling; the byte constructor lets
 * PhotoGridAdapter create it past the private one.
 */
package mobi.quarador.music.standard;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class ViewHolder {
  ImageView image;
  ProgressBar progress;
  final PhotoGridAdapter adapter;

  private ViewHolder(PhotoGridAdapter owner) {
    adapter = owner;
  }

  // Package-level entry point to the private constructor
  ViewHolder(PhotoGridAdapter owner, byte unused) {
    this(owner);
  }
}
