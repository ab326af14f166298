/*
 * Grid of recently used articons, backed by a JSON array of file paths loaded and saved through
 * FileIoUtils. It is also a select listener. Each selection moves its path to the end of the
 * history, caps the history at sixteen entries, saves it, rebuilds the shown list and refreshes
 * the adapter. Loading walks the history newest first and drops entries whose file is gone or
 * whose name prefix matches no installed package. The pruned history is then written back.
 */
package mobi.quarador.music.standard.articon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.GridView;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.util.FileIoUtils;

import org.json.simple.JSONValue;
import org.json.simple.parser.ParseException;
import org.json.simple.parser.JSONParser;

public final class RecentArticonGridView extends ArticonGridView implements ArticonSelectListener {
    private static String TAG = "ArticonRecentGridView";
    private ArticonAdapter adapter;
    private JSONParser jsonParser;
    private List<File> recentFiles = new ArrayList<>();

    RecentArticonGridView(Context context, ArticonSelectListener articonSelectListener, ArticonPopup articonPopup) {
        // The null path means the superclass collects no files; the view and adapter it set up are
        // replaced below.
        super(context, null, articonSelectListener, articonPopup);
        Object systemService = context.getSystemService("layout_inflater");
        if (systemService instanceof LayoutInflater) {
            this.view = ((LayoutInflater) systemService).inflate(R.layout.articon_grid, null);
        }
        this.callbacks = articonPopup;
        this.context = context;
        this.jsonParser = new JSONParser();
        loadRecent();
        if (this.view != null) {
            // This constructor makes recentFiles the grid's files list, so later clears and adds
            // in loadRecent show through this adapter.
            this.adapter = new ArticonAdapter(this, context, this.recentFiles);
            this.adapter.listener = new RecentListener(this);
            ((GridView) this.view.findViewById(R.id.articon_gridView)).setAdapter(this.adapter);
        }
    }

    @Override
    public final void onArticonSelected(Context context, File file) {
        String path = file.getPath();
        List arrayList = new ArrayList();
        try {
            arrayList.addAll((List) this.jsonParser.parse(FileIoUtils.loadHistoryStickers()));
            // Example: history [a, b] and selecting a gives [b, a]. With sixteen entries and a new
            // path, index 0 is dropped before the append, so the count stays sixteen.
            if (arrayList.contains(path)) {
                arrayList.remove(path);
            } else if (arrayList.size() == 16) {
                arrayList.remove(arrayList.get(0));
            }
            arrayList.add(path);
            FileIoUtils.saveHistoryStickers(JSONValue.toJSONString(arrayList));
            loadRecent();
        } catch (ParseException e) {
            Log.e(TAG, "ParseException ==" + e);
        }
        // adapter is null when the layout could not be inflated.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    // Keeps only history entries whose file exists and whose owning app is still installed
    private void loadRecent() {
        this.recentFiles.clear();
        try {
            List arrayList = new ArrayList();
            arrayList.addAll((List) this.jsonParser.parse(FileIoUtils.loadHistoryStickers()));
            // Walks backward so remove(size) never shifts indices not yet visited; the newest
            // entry, last in the array, is added to recentFiles first.
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                File file = new File((String) arrayList.get(size));
                String name = file.getName();
                // The part of the file name before the first underscore is matched against
                // installed package names.
                String substring = name.substring(0, name.indexOf("_"));
                boolean z = false;
                List<ApplicationInfo> installedApplications = this.context.getPackageManager().getInstalledApplications(128);
                if (file.exists()) {
                    for (ApplicationInfo applicationInfo : installedApplications) {
                        // A substring match is enough, and names whose prefix contains "generic"
                        // are kept whenever the file exists.
                        if (applicationInfo.packageName.contains(substring) || substring.contains("generic")) {
                            this.recentFiles.add(file);
                            z = true;
                            break;
                        }
                    }
                    if (!z) {
                        arrayList.remove(size);
                    }
                } else {
                    arrayList.remove(size);
                }
            }
            // The pruned history is saved back even when nothing was removed.
            FileIoUtils.saveHistoryStickers(JSONValue.toJSONString(arrayList));
        } catch (ParseException e) {
            Log.e(TAG, "ParseException ==" + e);
        }
    }
}
