/*
 * Handles a tap on a superstar control in FanFeedCommentAdapter, choosing between collapsing,
 * highlighting and boosting. Values are captured when the row is bound, so the user's superstar
 * count and currentUserId are the ones seen then. The adapter's highlightedPosition names the
 * highlighted row, with -1 meaning none.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedUser;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.FanFeedBoostManager;

final class SuperstarClickListener implements View.OnClickListener {
    private final FanFeedCommentAdapter owner;

    private final View view;
    private final View anchorView;
    private final FanFeedUser user;
    private final int position;
    private final SuperStarBean info;
    private final long currentUserId;

    @Override
    public final void onClick(View v) {
        FanFeedCommentAdapter owner = this.owner;
        View view = this.view;
        View anchorView = this.anchorView;
        FanFeedUser user = this.user;
        int position = this.position;
        SuperStarBean info = this.info;
        long currentUserId = this.currentUserId;
        // A visible panel is collapsed first, whatever kind of user the row shows.
        if (view.getVisibility() == View.VISIBLE) {
            owner.highlightedPosition = -1;
            FanFeedBoostManager.getInstance();
            FanFeedBoostManager.resetButtons(view, anchorView);
            return;
        }
        // For artist users the tap does nothing beyond that collapse.
        if (!user.getIsArtist()) {
            // A user with at least one superstar is highlighted and scrolled to; e.g. a count of 3
            // highlights the row. The count is unboxed, so it must be non-null.
            if (user.getSuperstarCount().intValue() > 0) {
                owner.highlightedPosition = position;
                owner.highlightSuperStar(view, anchorView, info);
                owner.activity.scrollToPosition(position);
                return;
            } else if (currentUserId == SysApplication.userId) {
                owner.boostSuperStar(view, anchorView, info, position, false);
            }
        }
    }

    SuperstarClickListener(FanFeedCommentAdapter owner,

                                      View view,
                                      View anchorView,
                                      FanFeedUser user,
                                      int position,
                                      SuperStarBean info,
                                      long currentUserId) {

        this.owner = owner;

        this.view = view;
        this.anchorView = anchorView;
        this.user = user;
        this.position = position;
        this.info = info;
        this.currentUserId = currentUserId;
    }
}
