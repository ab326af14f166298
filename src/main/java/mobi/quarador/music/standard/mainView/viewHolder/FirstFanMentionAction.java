/*
 * Opens the feed post with a mention of the first entry in its super-star list. The entry's user
 * id and user name are passed as the "mentionUserId" and "mentionName" extras.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class FirstFanMentionAction implements SysApplicationCallback {

    private final NotzzListViewHolder holder;
    private final FeedPostBean feedCard;

    FirstFanMentionAction(NotzzListViewHolder holder, FeedPostBean feedCard) {
        super();
        this.holder = holder;
        this.feedCard = feedCard;
    }

    @Override
    public void run() {
        // Index 0 needs at least one entry in the list. SecondFanMentionAction and
        // ThirdFanMentionAction use indexes 1 and 2 the same way.
        final SuperStarBean starUser0 = (SuperStarBean) feedCard.getSuperStarList().get(0);
        NavigationHelper.openFeed(holder.context, feedCard,
                new ExtraMap().put("mentionUserId", starUser0.userId)
                        .put("mentionName", starUser0.getUserName()));
    }
}
