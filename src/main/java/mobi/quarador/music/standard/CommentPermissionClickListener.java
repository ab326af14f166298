/*
 * Handles a boost click. With zero own superstars on the post, it calls the boost API at once with
 * argument 1 and reports to FanFeedCommentEventListener. Otherwise it opens the boost menu.
 */
package mobi.quarador.music.standard;

import android.view.View;

import mobi.quarador.music.standard.util.FanFeedBoostManager;

final class CommentPermissionClickListener implements View.OnClickListener {
    private final FanFeedCommentActivity activity;

    @Override
    public final void onClick(View v) {
        FanFeedCommentActivity a = this.activity;
        boolean autoNone = a.feed.selfSuperstarCount == 0;

        if (autoNone) {
            FanFeedBoostManager.getInstance().callBoostApi(a.getSelfRecord(), 1, new FanFeedCommentEventListener(a));

        } else {
            a.showBoostMenu();
        }

    }

    CommentPermissionClickListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

}
