/*
 * Long-click listener on a reply that asks the activity to confirm a delete; returning true
 * consumes the press so no click follows.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class ReplyLongPressListener implements View.OnLongClickListener {
    private final NotzzSinglePageActivity activity;

    @Override
    public final boolean onLongClick(View v) {
        activity.confirmDelete();
        return true;
    }

    ReplyLongPressListener(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }
}
