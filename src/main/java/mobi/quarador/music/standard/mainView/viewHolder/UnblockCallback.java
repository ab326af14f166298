/*
 * Carries out the unhide confirmed through FanFeedCommentHolder.confirmUnblock, whose first button
 * is cancel, so only the second button acts.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import com.talmetec.events.EventParams;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.util.TwoButtonCallback;

final class UnblockCallback implements TwoButtonCallback {
    final FanFeedCommentHolder holder;
    final long postId;
    final long commentId;
    final long userId;
    final String reason;

    UnblockCallback(FanFeedCommentHolder holder, long postId, long commentId, long userId, String reason) {
        this.holder = holder;
        this.postId = postId;
        this.commentId = commentId;
        this.userId = userId;
        this.reason = reason;
    }

    @Override
    public final void onFirstButton() {
    }

    @Override
    public final void onSecondButton() {
        // The analytics event is named by the reason field, which holds a source label such as
        // FanCommentThreadSheetTap; its properties are the post, comment and user ids with the
        // option unhide.
        EventParams params = new EventParams().setPostId(postId).setCommentId(commentId).setUserId(userId);
        SysApplication.getInstance().tracker.trackEventWithProperties(reason, params.setOption("unhide"));
        // The id leaves the hidden-fan set before the refresh, so the rows redraw with the user's
        // content shown again.
        SysApplication.getInstance().removeHideFan(userId);
        holder.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new FanFeedEvent(EventType.notifyDataSetChanged));
    }
}
