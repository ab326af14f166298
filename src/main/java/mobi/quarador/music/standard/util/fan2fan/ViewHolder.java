package mobi.quarador.music.standard.util.fan2fan;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one mention row, kept in the row's tag by F2FAdapter.
 */
final class ViewHolder {
    final F2FAdapter adapter;
    ImageView fanImage;
    TextView fanName;

    ViewHolder(F2FAdapter adapter) {
        this.adapter = adapter;
    }
}
