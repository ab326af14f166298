/*
 * Holds the four child row views found once at inflation, so that recycled rows skip findViewById.
 */
package mobi.quarador.music.aggregate.playlist;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PlaylistViewHolder {
    ImageView icon;
    ImageView coverImage;
    TextView titleView;
    RelativeLayout selectLayout;
}
