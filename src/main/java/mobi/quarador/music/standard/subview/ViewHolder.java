/*
 * Keeps one row's child views so HistoryAdapter.getView need not look them up again on recycling;
 * one is made per inflated row and stored as its tag.
 */
package mobi.quarador.music.standard.subview;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {
    final HistoryAdapter adapter;
    ImageView image;
    LinearLayout layout;
    ProgressBar progressBar;
    TextView timeView;
    TextView titleView;

    ViewHolder(HistoryAdapter historyAdapter) {
        super();
        this.adapter = historyAdapter;
    }
}
