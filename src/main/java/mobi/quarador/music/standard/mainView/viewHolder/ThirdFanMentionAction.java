/*
 * Opens the feed post with a mention of the third entry in its super-star list. The entry's user
 * id and user name are passed as the "mentionUserId" and "mentionName" extras.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class ThirdFanMentionAction implements SysApplicationCallback {

    private final NotzzListViewHolder holder;
    private final FeedPostBean feedCard;

    ThirdFanMentionAction(NotzzListViewHolder holder, FeedPostBean feedCard) {
        super();
        this.holder = holder;
        this.feedCard = feedCard;
    }

    @Override
    public void run() {
        // Index 2 needs at least three entries in the list. With fewer, get fails and the post is
        // not opened.
        final SuperStarBean starUser2 = (SuperStarBean) feedCard.getSuperStarList().get(2);
        NavigationHelper.openFeed(holder.context, feedCard,
                new ExtraMap().put("mentionUserId", starUser2.userId)
                        .put("mentionName", starUser2.getUserName()));
    }
}
