package mobi.quarador.music.standard.mainView.viewHolder;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.HideFanChangedEvent;
import mobi.quarador.music.standard.util.TwoButtonCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirm action for unblocking a fan; the first button does nothing.
 */
final class CommentUnblockCallback implements TwoButtonCallback {
    final NotzzCommentViewHolder holder;
    final long postId;
    final long commentId;
    final long userId;
    final String reportKey;

    CommentUnblockCallback(NotzzCommentViewHolder holder, long postId, long commentId, long userId, String reportKey) {
        this.holder = holder;
        this.postId = postId;
        this.commentId = commentId;
        this.userId = userId;
        this.reportKey = reportKey;
    }

    @Override
    public final void onSecondButton() {
        // reportKey is CommentThreadSheetTap or ReplySheetTap depending on the list. The unhide is
        // recorded before the user is removed and every row is redrawn.
        EventParams params = new EventParams().setPostId(postId).setCommentId(commentId).setUserId(userId);
        SysApplication.getInstance().tracker.trackEventWithProperties(reportKey, params.setOption("unhide"));

        SysApplication.getInstance().removeHideFan(userId);
        holder.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new HideFanChangedEvent());
    }

    @Override
    public final void onFirstButton() {
    }
}
