package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.events.CommentType;
import com.talmetec.events.EventParams;

import io.swagger.client.feed.model.FeedReply;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.FanFeedBoostManager;

/**
 * Toggles the super-star option panel for one reply row. The adapter's selectedPosition records
 * which row has the panel open, with -1 meaning none.
 */
final class SuperStarReplyClickListener implements View.OnClickListener {
    private final CommentReplyAdapter adapter;
    private final FeedReply reply;
    private final View superStarOptionLayout;
    private final View commentLayout;
    private final int position;
    private final SuperStarBean bean;

    SuperStarReplyClickListener(CommentReplyAdapter adapter, FeedReply reply, View superStarOptionLayout, View commentLayout, int position, SuperStarBean bean) {
        this.adapter = adapter;
        this.reply = reply;
        this.superStarOptionLayout = superStarOptionLayout;
        this.commentLayout = commentLayout;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        CommentReplyAdapter adapter = this.adapter;
        FeedReply reply = this.reply;
        View superStarOptionLayout = this.superStarOptionLayout;
        View commentLayout = this.commentLayout;
        int position = this.position;
        SuperStarBean bean = this.bean;
        // The tap is logged as boosted on both paths, before the toggle. Post and comment ids are
        // unboxed, so both must be non-null.
        SysApplication.getInstance().tracker.trackEventWithProperties("ReplyPortraitTap", new EventParams().withPostCommentType(reply.getPostId().longValue(), reply.getCommentId().longValue(), CommentType.boosted));
        // A visible panel means this row is open, so close it and clear the selection. Otherwise
        // mark this row selected before showing its options.
        if (superStarOptionLayout.getVisibility() == View.VISIBLE) {
            adapter.selectedPosition = -1;
            FanFeedBoostManager.getInstance();
            FanFeedBoostManager.resetButtons(superStarOptionLayout, commentLayout);
            return;
        }
        adapter.selectedPosition = position;
        adapter.openSuperStarOption(superStarOptionLayout, commentLayout, bean, position);
    }
}
