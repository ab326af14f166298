/*
 * Shares the post's shared URL through FeedUtils.shareLink from the holder's context.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.text.TextUtils;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.FeedUtils;

final class ShareAction implements SysApplicationCallback {

    private final NotzzListViewHolder holder;
    private final FeedPostBean feedCard;

    ShareAction(NotzzListViewHolder holder, FeedPostBean feedCard) {
        super();
        this.holder = holder;
        this.feedCard = feedCard;
    }

    @Override
    public void run() {
        final String url = feedCard.getSharedUrl();

        // A null or empty URL skips shareLink entirely, so the tap has no visible effect.
        if (!TextUtils.isEmpty(url)) {
            FeedUtils.shareLink(holder.context, url);
        }
    }
}
