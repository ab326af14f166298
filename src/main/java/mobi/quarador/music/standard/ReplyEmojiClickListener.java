/*
 * When the user's own superstar count on the post is zero, boosts at once through the boost API
 * with argument 1, reporting to FanFeedReplyBoostListener. Otherwise it shows the boost popup.
 */
package mobi.quarador.music.standard;

import android.view.View;

import mobi.quarador.music.standard.util.FanFeedBoostManager;

final class ReplyEmojiClickListener implements View.OnClickListener {
    private final FanFeedReplyActivity activity;

    @Override
    public final void onClick(View v) {
        FanFeedReplyActivity activity = this.activity;
        boolean isNoneStar = activity.postInfo.selfSuperstarCount == 0;

        if (isNoneStar) {
            FanFeedBoostManager.getInstance().callBoostApi(activity.getRankInfo(), 1, new FanFeedReplyBoostListener(activity));
        } else {
            activity.showBoostPopup();
        }
    }

    ReplyEmojiClickListener(FanFeedReplyActivity activity) {
        this.activity = activity;
    }

}
