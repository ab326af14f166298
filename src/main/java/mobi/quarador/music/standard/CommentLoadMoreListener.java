/*
 * Click handler that calls toggleZoom(true) on the comment activity, whatever view was clicked.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class CommentLoadMoreListener implements View.OnClickListener {
    private final FanFeedCommentActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.toggleZoom(true);
    }

    CommentLoadMoreListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
