/*
 * Forwards a toggle's checked state to CommentActivity's static setAutoBoostEnabled, and keeps no
 * state of its own.
 */
package mobi.quarador.music.standard;

import android.widget.CompoundButton;

final class CommentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Stateless, so one shared instance serves every toggle.
     */
    static final CompoundButton.OnCheckedChangeListener listener = new CommentCheckedChangeListener();

    private CommentCheckedChangeListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CommentActivity.setAutoBoostEnabled(isChecked);
    }
}
