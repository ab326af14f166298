package mobi.quarador.music.standard;

import android.view.View;

/**
 * Long-press handler with the same behaviour. Returning true stops a click from following the
 * press.
 */
final class TutorialLongClickTwo implements View.OnLongClickListener {
    private final TutorialActivity activity;

    TutorialLongClickTwo(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.onTutorialLongClick();
        return true;
    }
}
