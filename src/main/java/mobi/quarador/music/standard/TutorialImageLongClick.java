package mobi.quarador.music.standard;

import android.view.View;

/**
 * Long-press handler like the others. Returning true consumes the press so onClick does not fire.
 */
final class TutorialImageLongClick implements View.OnLongClickListener {
    private final TutorialActivity activity;

    TutorialImageLongClick(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.confirmDelete();
        return true;
    }
}
