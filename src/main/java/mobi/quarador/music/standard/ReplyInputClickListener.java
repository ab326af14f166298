/*
 * Records a ReplyInputTap analytics event with the post and comment ids on each tap of the reply
 * input. It does not change focus or show the keyboard.
 */
package mobi.quarador.music.standard;

import android.view.View;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.application.SysApplication;

final class ReplyInputClickListener implements View.OnClickListener {
    private final CommentReplyActivity activity;

    @Override
    public final void onClick(final View v) {
        final CommentReplyActivity a = activity;
        SysApplication.getInstance().tracker.track("ReplyInputTap", new EventParams()
                .setPostId(a.postId)
                .setCommentId(a.commentId));
    }

    ReplyInputClickListener(final CommentReplyActivity activity) {
        this.activity = activity;
    }
}
