/*
 * Shrinks the video through minimizeVideo whenever the watched view gains focus; losing focus does
 * nothing.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class CommentFocusChangeListener implements View.OnFocusChangeListener {
    private final FanFeedCommentActivity activity;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        FanFeedCommentActivity activity = this.activity;
        if (hasFocus) {
            activity.minimizeVideo();
        }
    }

    CommentFocusChangeListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
