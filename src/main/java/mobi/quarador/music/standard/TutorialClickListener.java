/*
 * Opens the tutorial's boost popup on a click, and keeps no state of its own.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class TutorialClickListener implements View.OnClickListener {
    private final TutorialActivity activity;

    TutorialClickListener(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.showBoostPopup();
    }
}
