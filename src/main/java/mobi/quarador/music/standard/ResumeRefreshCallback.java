package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.task.DelayListener;

final class ResumeRefreshCallback implements DelayListener {
    private final FanFeedSingleActivity activity;

    @Override
    public final void onDelayEnd() {
        FanFeedSingleActivity activity = this.activity;
        // isBusy is cleared before navigating, so a repeated delay end opens the feed at most once
        // per busy flag.
        if (activity.isBusy) {
            activity.isBusy = false;
            NavigationHelper.openFanFeed(activity, activity.post, null);
        }
    }

    ResumeRefreshCallback(FanFeedSingleActivity activity) {
        this.activity = activity;
    }
}
