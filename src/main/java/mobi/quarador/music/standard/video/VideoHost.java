package mobi.quarador.music.standard.video;

import android.view.View;
import android.view.ViewGroup;

/**
 * A list row that can show the autoplay video. VideoRecyclerView plays into the container and,
 * once the player is prepared, hides the cover and the overlay.
 */
public interface VideoHost {
    ViewGroup getVideoContainer();

    View getCoverView();

    View getOverlayView();
}
