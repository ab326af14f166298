package mobi.quarador.music.standard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f.c_2;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.List;

final class PhotoGridAdapter extends BaseAdapter {
  private static final boolean assertionsOff;

  private List<String> paths;

  final NotzzUploadActivity activity;
  private LayoutInflater inflater;

  private com.a.a.b.f_2 imageLoader = com.a.a.b.f_2.a();
  private d_2 displayOptions;

  static {
    assertionsOff = true;
  }

  PhotoGridAdapter(NotzzUploadActivity owner, Context context, List<String> imageUrls) {
    activity = owner;
    inflater = LayoutInflater.from(context);
    paths = imageUrls;

    // Always null at this point, so each adapter builds its own options. RGB_565 stores 2 bytes
    // per pixel instead of 4.
    if (displayOptions == null) {
      e_2 b = new e_2();
      b.h = false;
      b.i = true;
      b.m = true;
      displayOptions = b.a(android.graphics.Bitmap.Config.RGB_565).a();
    }
  }

  // One extra cell at the start for the "add" tile
  @Override
  public int getCount() {
    return paths.size() + 1;
  }

  @Override
  public Object getItem(int position) {
    // Paths are shifted by one for the leading tile. Position 3 returns paths.get(2).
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
    // A recycled cell reuses the holder stored in its tag, so the tag must be set whenever a cell
    // is inflated.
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

    // Position 0 loads a drawable URI; every other position loads a local file.
    final String imageUri = position == 0 ? "drawable://2131231050"
        : "file://" + paths.get(position - 1);
    imageLoader.a(imageUri, holder.image, displayOptions,
        new c_2() {
          @Override
          public void a(View view) {
            // While loading, the spinner shows and the image hides. On failure only the spinner is
            // hidden, so the image stays invisible.
            holder.progress.setVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
          }

          @Override
          public void a(String imageUri, View view, com.a.a.b.a.b_2 failReason) {
            holder.progress.setVisibility(View.GONE);
          }

          @Override
          public void a(String imageUri, View view, Bitmap loadedImage) {
            holder.progress.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
          }
        });

    return view;
  }
}
