/*
 * Forwards every tap to the activity's toggleZoom with true, whichever view was clicked.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class CommentBoostClickListener implements View.OnClickListener {
    private final CommentActivity activity;

    @Override
    public final void onClick(final View v) {
        activity.toggleZoom(true);
    }

    CommentBoostClickListener(final CommentActivity activity) {
        this.activity = activity;
    }
}
