/*
 * Opens the feed post with a mention of the second entry in its super-star list. The entry's user
 * id and user name are passed as the "mentionUserId" and "mentionName" extras.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class SecondFanMentionAction implements SysApplicationCallback {

    private final NotzzListViewHolder holder;
    private final FeedPostBean feedCard;

    SecondFanMentionAction(NotzzListViewHolder holder, FeedPostBean feedCard) {
        super();
        this.holder = holder;
        this.feedCard = feedCard;
    }

    @Override
    public void run() {
        // Index 1 needs at least two entries in the list. With fewer, get fails and the post is
        // not opened.
        final SuperStarBean starUser1 = (SuperStarBean) feedCard.getSuperStarList().get(1);
        NavigationHelper.openFeed(holder.context, feedCard,
                new ExtraMap().put("mentionUserId", starUser1.userId)
                        .put("mentionName", starUser1.getUserName()));
    }
}
