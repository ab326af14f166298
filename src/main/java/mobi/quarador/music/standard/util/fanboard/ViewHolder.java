/*
 * Holds a row's views, found once when the row is inflated, so recycled rows in FanBoardAdapter
 * skip the view lookups.
 */
package mobi.quarador.music.standard.util.fanboard;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewHolder
 * 
 */
final class ViewHolder {
	final FanBoardAdapter adapter;
	LinearLayout container;
	ImageView icon;
	TextView nickname;
	ImageView trophy;

	ViewHolder(FanBoardAdapter adapter) {
		this.adapter = adapter;
	}
}
