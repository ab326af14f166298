/*
 * Minimizes the video when the watched view is clicked, with no other effect.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class CommentInputClickListener implements View.OnClickListener {
    private final FanFeedCommentActivity activity;

    @Override
    public final void onClick(View v) {
        FanFeedCommentActivity activity = this.activity;
        activity.minimizeVideo();
    }

    CommentInputClickListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
