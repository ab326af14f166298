/*
 * Stateless switch listener, shared through the one static instance, that passes each checked
 * change to FanFeedCommentActivity.setAutoBoost.
 */
package mobi.quarador.music.standard;

import android.widget.CompoundButton;

final class CommentToggleListener implements CompoundButton.OnCheckedChangeListener {
    static final CompoundButton.OnCheckedChangeListener listener = new CommentToggleListener();

    /**
     * Private, so the shared listener is the only instance.
     */
    private CommentToggleListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FanFeedCommentActivity.setAutoBoost(isChecked);
    }

}
