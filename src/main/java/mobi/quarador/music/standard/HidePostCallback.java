/*
 * Keeps the activity and the post given at construction, so the dialog's confirm button hides
 * exactly that post. The hiding itself happens in the activity's hidePost.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.TwoButtonCallback;

/**
 * Hide confirmation. The second button hides the post. The first does nothing.
 */
final class HidePostCallback implements TwoButtonCallback {
    final FanFeedSingleActivity activity;
    final FanFeedBean post;

    HidePostCallback(FanFeedSingleActivity activity, FanFeedBean post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onSecondButton() {
        activity.hidePost(post);
    }

    @Override
    public final void onFirstButton() {

    }
}
