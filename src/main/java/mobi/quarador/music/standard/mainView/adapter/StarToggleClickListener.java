/*
 * Toggles the superstar highlight for one row of FanFeedCommentAdapter. The adapter's
 * highlightedPosition names the highlighted row, with -1 meaning none, and a visible panel view
 * means this row is already highlighted.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.FanFeedBoostManager;

final class StarToggleClickListener implements View.OnClickListener {
    private final FanFeedCommentAdapter owner;

    private final View view;
    private final View anchorView;
    private final int position;
    private final SuperStarBean info;

    @Override
    public final void onClick(View v) {
        FanFeedCommentAdapter owner = this.owner;
        View view = this.view;
        View anchorView = this.anchorView;
        int position = this.position;
        SuperStarBean info = this.info;
        // When the panel is visible, highlightedPosition is cleared, the panel and anchor buttons
        // are reset, and nothing more happens.
        if (view.getVisibility() == View.VISIBLE) {
            owner.highlightedPosition = -1;
            FanFeedBoostManager.getInstance();
            FanFeedBoostManager.resetButtons(view, anchorView);
            return;
        }
        // Otherwise this row becomes the highlighted one, its superstar info is shown, and the
        // activity scrolls to it.
        owner.highlightedPosition = position;
        owner.highlightSuperStar(view, anchorView, info);
        owner.activity.scrollToPosition(position);
    }

    StarToggleClickListener(FanFeedCommentAdapter owner,

                            View view,
                            View anchorView,
                            int position,
                            SuperStarBean info) {

        this.owner = owner;

        this.view = view;
        this.anchorView = anchorView;
        this.position = position;
        this.info = info;
    }
}
