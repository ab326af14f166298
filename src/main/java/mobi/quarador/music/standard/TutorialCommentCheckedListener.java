/*
 * Saves a toggle's checked state through TutorialCommentActivity.saveAutoBoost. It is stateless,
 * so the one shared instance serves every toggle.
 */
package mobi.quarador.music.standard;

import android.widget.CompoundButton;

final class TutorialCommentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    static final CompoundButton.OnCheckedChangeListener listener = new TutorialCommentCheckedListener();

    private TutorialCommentCheckedListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TutorialCommentActivity.saveAutoBoost(isChecked);
    }
}
