/*
 * Click listener that asks the single-post activity to show its boost popup each time the attached
 * view is clicked.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private final NotzzSinglePageActivity activity;

    @Override
    public final void onClick(View v) {
        activity.showBoostPopup();
    }

    ActionClickListener(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }
}
