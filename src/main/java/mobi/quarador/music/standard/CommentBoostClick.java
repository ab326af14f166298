/*
 * Handles a tap on the comment screen's boost control. A post whose viewer data is missing, or
 * whose boosted count is 0, counts as not boosted. Each tap is tracked with that flag before
 * either the boost API is called or the boost menu is shown.
 */
package mobi.quarador.music.standard;

import android.view.View;

import io.swagger.client.feed.model.FeedPostMe;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.BoostManager;

final class CommentBoostClick implements View.OnClickListener {
    private final CommentActivity activity;

    CommentBoostClick(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(View view) {
        CommentActivity activity = this.activity;
        FeedPostMe me = activity.post.getMe();
        boolean notBoosted = false;
        // Both a null viewer record and a boosted count of 0 give notBoosted = true, so a count of
        // 2 shows the menu and a missing record boosts.
        if ((me != null ? activity.post.getMe().getBoosted().intValue() : 0) == 0) {
            notBoosted = true;
        }
        SysApplication.getInstance().tracker.track("CommentInputBoostTap", new com.talmetec.events.EventParams().setPostId(activity.post.getPostId().longValue()).setFree(notBoosted));
        if (notBoosted) {
            // Boosts by 1. An already boosted post opens the boost menu instead.
            BoostManager.getInstance().callBoostApi(activity.getMySuperstar2(), 1, new CommentBoostStateListener(activity));
            return;
        }
        activity.showBoostMenu();
    }
}
