/*
 * Shows an ArticonGridView's file list as image icons. The adapter keeps no list of its own:
 * count, items and views all read the grid's files field. The three-argument constructor replaces
 * that field with the given list. Each icon gets a fresh ArticonClickListener bound to its
 * position. The listener field must be set by the creator before any file is applied.
 */
package mobi.quarador.music.standard.articon;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;
import java.util.List;

public final class ArticonAdapter extends BaseAdapter {
    Context context = null;
    final ArticonGridView grid;
    FileCallback listener;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    ArticonAdapter(ArticonGridView articonGridView, Context context) {
        this.grid = articonGridView;
        this.context = context;
    }

    ArticonAdapter(ArticonGridView articonGridView, Context context, List<File> list) {
        this.grid = articonGridView;
        this.context = context;
        articonGridView.files = list;
    }

    @Override
    public final int getCount() {
        return this.grid.files.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.grid.files.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // New rows are inflated and their ImageView is cached in a ViewHolder tag; recycled rows
        // reuse that holder and skip findViewById.
        if (view == null) {
            view = View.inflate(this.grid.context, R.layout.articon_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.icon = (ImageView) view.findViewById(R.id.articon_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        File file = this.grid.files.get(i);
        // Missing files are not loaded, so a recycled row can keep showing the image of the file
        // it held before.
        if (file.exists()) {
            this.imageLoader.displayImage(Uri.decode(Uri.fromFile(file).toString()), viewHolder.icon);
        }
        // The listener is replaced on every bind so the click always refers to the row's current
        // position.
        viewHolder.icon.setOnClickListener(new ArticonClickListener(this, i));
        return view;
    }

    /**
     * Static helper used by DismissListener to close the preview popup.
     */
    static final void dismissPopup(PopupWindow popupWindow) {
        popupWindow.dismiss();
    }
}
