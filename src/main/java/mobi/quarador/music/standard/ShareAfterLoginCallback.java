/*
 * Login callback that shares the current fan-feed post through FeedUtils.sharePost. It passes the
 * activity's fanFeedId and the author id and name, read from activity.post when run, not when
 * built.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.util.FeedUtils;

final class ShareAfterLoginCallback implements SysApplicationCallback {
    private final FanFeedSingleActivity activity;

    @Override
    public final void run() {
        FanFeedSingleActivity activity = this.activity;
        FeedUtils.sharePost(activity, activity.fanFeedId, activity.post.userId, activity.post.userName);
    }

    ShareAfterLoginCallback(FanFeedSingleActivity activity) {
        this.activity = activity;
    }
}
