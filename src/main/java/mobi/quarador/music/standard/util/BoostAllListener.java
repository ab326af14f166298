/*
 * Click handler for a "boost all" choice on a feed item. It records a click event tagged with
 * option "all" and the item's position, then passes the boost to FanFeedBoostManager.onBoostClick
 * with a confirmation text chosen by whether the item belongs to the current user.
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

final class BoostAllListener implements View.OnClickListener {

    private final FanFeedBoostManager controller;
    private final EventListener listener;
    private final SuperStarBean item;
    private final int position;
    private final Context context;
    private final String friendName;

    @Override
    public final void onClick(View view) {
        // While the static FanFeedBoostManager.scheduler is non-null, the click is dropped
        // completely, so neither the event nor the boost call happens.
        if (FanFeedBoostManager.scheduler != null) {
            return;
        }
        listener.onEvent(UiEvent.onClick, new EventParams().setPostId(item.postId).setCampaign(TextFormatUtils.formatCount(position)).setOption("all"));
        // Items whose userId equals SysApplication.userId get boost_self_all_stars; all others get
        // boost_friend_all_stars with friendName filled in through String.format.
        controller.onBoostClick(context, item, position, item.userId == SysApplication.userId ? context.getString(R.string.boost_self_all_stars) : String.format(context.getString(R.string.boost_friend_all_stars), friendName),
                listener);
    }

    BoostAllListener(FanFeedBoostManager controller, EventListener listener, SuperStarBean item, int position, Context context, String friendName) {
        this.controller = controller;
        this.listener = listener;
        this.item = item;
        this.position = position;
        this.context = context;
        this.friendName = friendName;
    }
}
