/*
 * Click handler for a "boost to first" choice. It logs a click with option "top" and the position,
 * then asks FanFeedBoostManager to boost with a text that shows ten times the position. The text
 * depends on whether the item is the current user's own.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostToFirstListener implements View.OnClickListener {

    private final FanFeedBoostManager controller;
    private final EventListener listener;
    private final SuperStarBean item;
    private final int position;
    private final String friendName;
    private final Context context;

    @Override
    public final void onClick(View view) {
        if (FanFeedBoostManager.scheduler != null) {
            return;
        }
        listener.onEvent(UiEvent.onClick, new EventParams().setPostId(item.postId).setCampaign(TextFormatUtils.formatCount(position)).setOption("top"));
        // The shown amount is 10 * position, so position 3 puts 30 into the format. The friend
        // variant adds friendName as the second format argument. Both strings are read through
        // SysApplication.getInstance(), not through the stored context.
        controller.onBoostClick(context, item, position, item.userId == SysApplication.userId ? String.format(SysApplication.getInstance().getString(R.string.boost_self_to_first), 10 * position) :
                String.format(SysApplication.getInstance().getString(R.string.boost_friend_to_first), 10 * position, friendName), listener);
    }

    BoostToFirstListener(FanFeedBoostManager controller, EventListener listener, SuperStarBean item, int position, String friendName, Context context) {
        this.controller = controller;
        this.listener = listener;
        this.item = item;
        this.position = position;
        this.friendName = friendName;
        this.context = context;
    }
}
