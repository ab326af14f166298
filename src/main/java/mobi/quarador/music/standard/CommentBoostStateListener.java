/*
 * Boost popup listener bound to a CommentActivity: it shows or hides the activity's loading dialog
 * as the boost call starts, fails or is cancelled, and after a completed boost refreshes the star
 * count, redraws the changed superstar ranks and reopens the boost menu.
 */
package mobi.quarador.music.standard;

import java.util.HashMap;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class CommentBoostStateListener implements EventListener {
    final CommentActivity activity;

    CommentBoostStateListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(UiEvent state, HashMap<String, Object> extra) {
        switch (state) {
            case onCallApiStart:
                activity.showLoading(true);
                break;
            case onFail:
                // With isNoCredit and an existing menu the boost menu is reopened; this case then
                // falls through into onCancel and hides the loading dialog.
                if (extra != null && extra.containsKey("isNoCredit") && this.activity.moreMenu != null) {
                    this.activity.showBoostMenu();
                }
            case onCancel:
                activity.showLoading(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStateChanged(int currentState) {
        activity.updateBoostCount(1);
        activity.updateBoostCount(activity.post.getMe() != null ? activity.post.getMe().getBoosted().intValue() : 0);
        SuperStarBean oldItem = activity.getMySuperstar2();

        int oldRank = oldItem.rank;
        int newRank = activity.post.getSuperStarList().indexOf(oldItem) + 1;

        // A user with no previous rank or one who moved up gets a partial redraw, e.g. rank 4 to 1
        // gives prepareRange(1, 4); any other case redraws the whole list.
        if (oldRank == 0 || newRank < oldRank) {
            activity.commentAdapter.prepareRange(newRank, oldRank);
        } else {
            activity.commentAdapter.notifyDataSetChanged();
        }
        activity.showLoading(false);
        activity.showBoostMenu();
    }
}
