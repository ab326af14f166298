/*
 * Feeds a photo-picking grid. Cell 0 is a fixed add tile, and each later cell shows the local file
 * at the previous index of the path list. Images load through the shared ImageLoader with
 * disk-only caching. Each cell's ViewHolder is stored as the view's tag, so recycled cells reuse
 * their image and progress views, and a progress bar covers the image while it loads.
 */
package mobi.quarador.music.standard;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;


import quarador.android.a044laoriginalbandaellimon.R;

import java.util.List;

final class PhotoGridAdapter extends BaseAdapter {
  private static final boolean assertionsOff;

  /**
   * The caller's list is held by reference, not copied, so its size drives getCount directly.
   */
  private List<String> paths;

  final NotzzUploadActivity activity;
  private LayoutInflater inflater;

  private ImageLoader imageLoader = ImageLoader.getInstance();
  private DisplayImageOptions displayOptions;

  static {
    assertionsOff = true;
  }

  PhotoGridAdapter(NotzzUploadActivity owner, Context context, List<String> imageUrls) {
    activity = owner;
    inflater = LayoutInflater.from(context);
    paths = imageUrls;

    if (displayOptions == null) {
      // Disk-only caching keeps decoded bitmaps out of the memory cache, EXIF orientation is
      // applied, and RGB_565 uses two bytes per pixel instead of four.
      DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
      b.cacheInMemory(false);
      b.cacheOnDisk(true);
      b.considerExifParams(true);
      displayOptions = b.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();
    }
  }

  // One extra cell at the start for the "add" tile
  @Override
  public int getCount() {
    // For three paths the grid has four cells, and an empty list still gives the single add tile.
    return paths.size() + 1;
  }

  @Override
  public Object getItem(int position) {
    // Positions are shifted by one past the tile, so position 2 returns paths.get(1).
    if (position == 0)
      return "2131231050";
    else
      return paths.get(position - 1);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    final ViewHolder holder;
    // A new cell is inflated and gets its holder as its tag; a recycled cell gets its holder back
    // from the tag and skips findViewById.
    if (convertView == null) {
      view = inflater.inflate(R.layout.notzz_upload_photo_item, parent, false);
      holder = new ViewHolder(this, (byte) 0);
      if (!assertionsOff && view == null)
        throw new AssertionError();
      holder.image = (ImageView) view.findViewById(R.id.image);
      holder.progress = (ProgressBar) view.findViewById(R.id.progress);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    final String imageUri = position == 0 ? "drawable://2131231050"
        : "file://" + paths.get(position - 1);
    imageLoader.displayImage(imageUri, holder.image, displayOptions,
        new SimpleImageLoadingListener() {
          @Override
          public void onLoadingStarted(String imageUri, View view) {
            // INVISIBLE hides the image but keeps its space in the cell while the spinner shows;
            // it becomes visible again only in onLoadingComplete.
            holder.progress.setVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
          }

          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            holder.progress.setVisibility(View.GONE);
          }

          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            holder.progress.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
          }
        });

    return view;
  }
}
