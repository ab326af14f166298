package mobi.quarador.music.standard.video;

import android.view.View;

/**
 * A list row that can show the autoplay video. VideoRecyclerView plays into the container and,
 * once the player is prepared, hides the cover and the overlay.
 */
public interface VideoHost {
    View getVideoContainer();

    View getCoverView();

    View getOverlayView();
}
