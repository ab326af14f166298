/*
 * Builds a grid view of articon image files found under a base directory and attaches an
 * ArticonAdapter to it. Files come from the "c" subdirectory when it has at least one entry, and
 * otherwise from "f" if that exists. StickerManager.collectArticonFiles fills the shared files
 * list. Selections go through GridFileListener to the ArticonPopup's sticker callback and to the
 * select listener.
 */
package mobi.quarador.music.standard.articon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.util.StickerManager;

public class ArticonGridView {
    List<File> files = new ArrayList<>();
    public View view;
    ArticonPopup callbacks;
    Context context;
    ArticonSelectListener selectListener;

    ArticonGridView(Context context, String str, ArticonSelectListener articonSelectListener, ArticonPopup articonPopup) {
        // If the service is not a LayoutInflater, view stays null and no adapter is attached
        // below.
        Object systemService = context.getSystemService("layout_inflater");
        if (systemService instanceof LayoutInflater) {
            this.view = ((LayoutInflater) systemService).inflate(R.layout.articon_grid, null);
        }
        this.selectListener = articonSelectListener;
        this.callbacks = articonPopup;
        this.context = context;
        // A null or empty path leaves files empty; RecentArticonGridView passes null for this
        // reason.
        if (!TextUtils.isEmpty(str)) {
            this.files.clear();
            File file = new File(str + "/c");
            File file2 = new File(str + "/f");
            // Example: if "c" exists but is empty, or listFiles returns null, the "f" directory is
            // used instead.
            if (!file.exists() || file.listFiles() == null || file.listFiles().length <= 0) {
                if (file2.exists()) {
                    StickerManager.collectArticonFiles(file2.listFiles(), this.files);
                }
            } else {
                StickerManager.collectArticonFiles(file.listFiles(), this.files);
            }
        }
        if (this.view != null) {
            ArticonAdapter articonAdapter = new ArticonAdapter(this, context);
            articonAdapter.listener = new GridFileListener(this);
            ((GridView) this.view.findViewById(R.id.articon_gridView)).setAdapter(articonAdapter);
        }
    }
}
