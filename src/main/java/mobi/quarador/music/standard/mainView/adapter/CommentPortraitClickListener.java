/*
 * Handles a tap on a comment author's portrait: it always logs a tap event, then either toggles
 * the comment's option panel or opens boost options. All inputs are captured when the listener is
 * built, so it acts on the flags and views seen at bind time. The adapter's openedPosition field
 * records which row has its panel open, with -1 meaning none.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.events.CommentType;
import com.talmetec.events.EventParams;

import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.FanFeedBoostManager;

final class CommentPortraitClickListener implements View.OnClickListener {
    private final CommentAdapter owner;

    private final FeedComment comment;
    private final boolean isAdmin;
    private final boolean isExpandable;
    private final boolean isBoosted;
    private final View panelView;
    private final View anchorView;
    private final int position;
    private final SuperStarBean info;

    @Override
    public final void onClick(View v) {
        CommentAdapter owner = this.owner;
        FeedComment comment = this.comment;
        boolean isAdmin = this.isAdmin;
        boolean isExpandable = this.isExpandable;
        boolean isBoosted = this.isBoosted;
        View panelView = this.panelView;
        View anchorView = this.anchorView;
        int position = this.position;
        SuperStarBean info = this.info;
        // The event type is admin when isAdmin holds, else boosted when the comment is expandable
        // or boosted, else unboosted; e.g. isAdmin false, isExpandable false, isBoosted true gives
        // boosted. Post and comment ids are unboxed, so both must be non-null.
        SysApplication.getInstance().tracker.trackEventWithProperties("CommentPortraitTap", new EventParams().setPostId(owner.thread.getPostId().longValue()).setCommentId(comment.getCommentId().longValue()).setType((isAdmin ? CommentType.admin : ((isExpandable || isBoosted) ? CommentType.boosted : CommentType.unboosted)).toString()));
        if (isExpandable) {
            // A visible panel means this row is the open one, so the tap closes it and clears
            // openedPosition; otherwise the row becomes the open one before its options are shown.
            if (panelView.getVisibility() == View.VISIBLE) {
                owner.openedPosition = -1;
                FanFeedBoostManager.getInstance();
                FanFeedBoostManager.resetButtons(panelView, anchorView);
            } else {
                owner.openedPosition = position;
                owner.showOptions(panelView, anchorView, info, position);
            }
        } else if (isBoosted) {
            owner.showBoostOptions(panelView, anchorView, info, position, false);
        }
    }

    CommentPortraitClickListener(CommentAdapter owner,

            FeedComment comment,
            boolean isAdmin,
            boolean isExpandable,
            boolean isBoosted,
            View panelView,
            View anchorView,
            int position,
            SuperStarBean info) {

        this.owner = owner;

        this.comment = comment;
        this.isAdmin = isAdmin;
        this.isExpandable = isExpandable;
        this.isBoosted = isBoosted;
        this.panelView = panelView;
        this.anchorView = anchorView;
        this.position = position;
        this.info = info;
    }
}
