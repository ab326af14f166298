package mobi.quarador.music.standard;

import android.view.View;

/**
 * Long-press handler with the same behaviour. Returning true stops a click from following the
 * press.
 */
final class TutorialVideoLongClick implements View.OnLongClickListener {
    private final TutorialActivity activity;

    TutorialVideoLongClick(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.confirmDelete();
        return true;
    }
}
