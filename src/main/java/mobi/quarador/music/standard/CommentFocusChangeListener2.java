/*
 * Sends focus gains on the comment box to onCommentInputTap, the same handler that
 * CommentClickListener uses for taps. Focus loss is ignored.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class CommentFocusChangeListener2 implements View.OnFocusChangeListener {
    private final CommentActivity activity;

    CommentFocusChangeListener2(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        CommentActivity activity = this.activity;
        if (hasFocus) {
            activity.onCommentInputTap();
        }
    }
}
