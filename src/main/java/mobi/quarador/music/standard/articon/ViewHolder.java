/*
 * Per-row holder cached in a view's tag so the icon lookup runs once per inflated row.
 */
package mobi.quarador.music.standard.articon;

import android.widget.ImageView;

final class ViewHolder {
    ImageView icon;
    final ArticonAdapter owner;

    ViewHolder(ArticonAdapter articonAdapter) {
        this.owner = articonAdapter;
    }
}
