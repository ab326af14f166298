/*
 * Records a tap on a post's super-star fanboard, writing "SUPERSTAR_FANBOARD" as "1" and sending
 * the SuperstarBoardEvent, then opens the star-board feed for that post.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.amplitude.events.SuperstarBoardEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class SuperstarFanboardAction implements SysApplicationCallback {

    private final NotzzListViewHolder holder;
    private final FeedPostBean feedCard;

    SuperstarFanboardAction(NotzzListViewHolder holder, FeedPostBean feedCard) {
        super();
        this.holder = holder;
        this.feedCard = feedCard;
    }

    @Override
    public void run() {
        // Both analytics steps run before navigation, so they are recorded on every run whatever
        // the opened screen does.
        AmplitudeUtil.writeData("SUPERSTAR_FANBOARD", "1");
        SuperstarBoardEvent.getInstance().send();
        NavigationHelper.openStarBoardFeed(holder.context, feedCard);
    }
}
