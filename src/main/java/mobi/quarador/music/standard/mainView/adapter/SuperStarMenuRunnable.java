/*
 * Starts a boost for the reply row at a fixed adapter position when run. It looks up the holder
 * for that position through the adapter's attached RecyclerView. It acts only if the row is
 * currently bound as a reply row, so nothing happens for the header or for an off-screen row. The
 * author's record is fetched at run time, so it reflects the latest cached star count.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.support.v7.widget.RecyclerView;

import io.swagger.client.fanfeed.model.FanFeedUser;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;

public final class SuperStarMenuRunnable implements Runnable {
    private final FanFeedReplyAdapter adapter;
    private final int position;
    private final FanFeedUser user;

    @Override
    public void run() {
        FanFeedReplyAdapter replyAdapter = adapter;
        int position = this.position;
        FanFeedUser user = this.user;

        RecyclerView.ViewHolder holder = replyAdapter.recyclerView
                .findViewHolderForAdapterPosition(position);
        if (holder instanceof FanFeedCommentHolder) {
            FanFeedCommentHolder viewHolder = (FanFeedCommentHolder) holder;

            SuperStarBean rank = replyAdapter.getUserRecord(user);
            replyAdapter.startBoost(viewHolder.superStarOptionLayout,
                    viewHolder.commentLayout,
                    rank,
                    position);
        }
    }

    public SuperStarMenuRunnable(FanFeedReplyAdapter adapter,
                           int position,
                           FanFeedUser user) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
    }
}
