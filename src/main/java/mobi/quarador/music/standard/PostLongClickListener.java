/*
 * Long-press handler for a fan-feed post that leads to the delete confirmation, either at once or
 * after login.
 */
package mobi.quarador.music.standard;

import android.view.View;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.NavigationHelper;

final class PostLongClickListener implements View.OnLongClickListener {
    private final FanFeedSingleActivity activity;
    private final FanFeedBean post;

    @Override
    public final boolean onLongClick(View view) {
        FanFeedSingleActivity activity = this.activity;
        FanFeedBean post = this.post;
        if (SysApplication.isLoggedIn) {
            activity.confirmDelete(post);
        } else {
            // When logged out, the confirm step is stored in pendingAction and login starts with a
            // null callback, so the prompt depends only on the stored action.
            activity.pendingAction = () -> activity.confirmDelete(post);
            NavigationHelper.loginThen(activity, NavigationSource.TYPE_FANFEED, null);
        }
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }

    PostLongClickListener(FanFeedSingleActivity activity, FanFeedBean post) {
        this.activity = activity;
        this.post = post;
    }
}
