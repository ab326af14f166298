/*
 * Feeds the fragment's sticker file list to an adapter view, one row per file, and loads each
 * image into the row's icon through ImageLoader.
 */
package mobi.quarador.music.standard.util.fragment;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a044laoriginalbandaellimon.R;

final class StickerAdapter extends BaseAdapter {
    final StickerFragment owner;
    int position;
    private Context context;

    StickerAdapter(StickerFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
        // The page index is read from the fragment arguments once, at construction.
        this.position = owner.getArguments().getInt("val");
    }

    /**
     * Count and items are read from owner.stickerFiles on every call rather than copied.
     */
    public final int getCount() {
        return this.owner.stickerFiles.size();
    }

    public final Object getItem(int position) {
        return this.owner.stickerFiles.get(position);
    }

    public final long getItemId(int position) {
        // Ids are plain positions, so they do not stay attached to a file when the list changes.
        return (long) position;
    }

    public final View getView(final int index, View view, ViewGroup parent) {
        ImageView icon;
        // A recycled row is reused as it is; only a null view is inflated from sticker_rowlayout.
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sticker_rowlayout, parent, false);
            icon = (ImageView) view.findViewById(R.id.icon);
        } else {
            icon = (ImageView) view.findViewById(R.id.icon);
        }
        // Missing files are skipped and the row keeps whatever it showed. An existing file's URI
        // has its percent-escapes decoded and goes to ImageLoader with the fragment's display
        // options.
        if (this.owner.stickerFiles.get(index).exists()) {
            String string = Uri.decode(Uri.fromFile(this.owner.stickerFiles.get(index)).toString());
            if (icon != null) {
                ImageLoader.getInstance().displayImage(string, icon, this.owner.imageOptions);
            }
        }
        return view;
    }
}
