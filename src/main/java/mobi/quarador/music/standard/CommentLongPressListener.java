/*
 * Long-click listener that asks the activity to confirm a delete; returning true marks the long
 * press as consumed, so no ordinary click follows it.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class CommentLongPressListener implements View.OnLongClickListener {
    private final NotzzSinglePageActivity activity;

    @Override
    public final boolean onLongClick(View v) {
        activity.confirmDelete();
        return true;
    }

    CommentLongPressListener(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }
}
