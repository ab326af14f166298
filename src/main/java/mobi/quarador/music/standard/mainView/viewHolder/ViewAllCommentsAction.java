/*
 * Counts a view-all-comments tap under "ViewAllComments" and opens the feed post with
 * "zoomVideoToSmall" set to true.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ExtraMap;

final class ViewAllCommentsAction implements SysApplicationCallback {

    private final NotzzListViewHolder holder;
    private final FeedPostBean feedCard;

    ViewAllCommentsAction(NotzzListViewHolder holder, FeedPostBean feedCard) {
        super();
        this.holder = holder;
        this.feedCard = feedCard;
    }

    @Override
    public void run() {
        AmplitudeUtil.incrementCounter("ViewAllComments");
        // The navigation and extras match CommentButtonAction, so the counter name alone tells the
        // two taps apart.
        NavigationHelper.openFeed(holder.context, feedCard,
                new ExtraMap().put("zoomVideoToSmall", true));
    }
}
