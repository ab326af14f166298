package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.task.DelayListener;

final class ResumeRefreshCallback implements DelayListener {
    private final FanFeedSingleActivity activity;

    @Override
    public final void onDelayFinished() {
        FanFeedSingleActivity activity = this.activity;
        // clickPending is cleared before navigating, so a repeated delay end opens the feed at most once
        // per pending tap.
        if (activity.clickPending) {
            activity.clickPending = false;
            NavigationHelper.openFanFeed(activity, activity.post, null);
        }
    }

    ResumeRefreshCallback(FanFeedSingleActivity activity) {
        this.activity = activity;
    }
}
