/*
 * When run, reopens the post menu for FanFeedSingleActivity's current post, reading activity.post
 * at run time rather than when the callback was built.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplicationCallback;

final class RefreshAfterLoginCallback implements SysApplicationCallback {
    private final FanFeedSingleActivity activity;

    @Override
    public final void run() {
        FanFeedSingleActivity activity = this.activity;
        activity.showPostMenu(activity.post);
    }

    RefreshAfterLoginCallback(FanFeedSingleActivity activity) {
        this.activity = activity;
    }
}
