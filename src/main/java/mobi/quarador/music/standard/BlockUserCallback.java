/*
 * Holds the activity, the post and two reason strings given at construction. Each button press
 * calls the activity's reportPost, so the report itself is sent from there.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Report choice callback. Each button reports the post with its own reason string.
 */
final class BlockUserCallback implements TwoButtonCallback {
    final FanFeedSingleActivity activity;
    final FanFeedBean post;
    /**
     * These strings are passed through unchanged, so the caller decides which text each button
     * sends.
     */
    final String firstReason;
    final String secondReason;

    /**
     * All fields are final and set only here, so one instance always reports the same post.
     */
    BlockUserCallback(FanFeedSingleActivity activity, FanFeedBean post, String firstReason, String secondReason) {
        this.activity = activity;
        this.post = post;
        this.firstReason = firstReason;
        this.secondReason = secondReason;
    }

    @Override
    public final void onFirstButton() {
        activity.reportPost(post, firstReason);
    }

    @Override
    public final void onSecondButton() {
        activity.reportPost(post, secondReason);
    }
}
