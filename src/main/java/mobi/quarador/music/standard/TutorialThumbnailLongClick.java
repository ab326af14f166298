package mobi.quarador.music.standard;

import android.view.View;

/**
 * Long-press handler. Returning true consumes the press, so no click follows it.
 */
final class TutorialThumbnailLongClick implements View.OnLongClickListener {
    private final TutorialActivity activity;

    TutorialThumbnailLongClick(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.confirmDelete();
        return true;
    }
}
