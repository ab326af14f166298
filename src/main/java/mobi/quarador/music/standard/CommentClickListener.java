/*
 * Routes a click on the comment input to the activity's onCommentInputTap, and keeps no state of
 * its own.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
    private final CommentActivity activity;

    CommentClickListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onCommentInputTap();
    }
}
