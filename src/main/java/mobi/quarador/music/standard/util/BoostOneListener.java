/*
 * Click handler for boosting a single star on a feed item. It logs a click with option "one", then
 * asks FanFeedBoostManager to boost with a fixed count of 1.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.view.View;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostOneListener implements View.OnClickListener {

    private final FanFeedBoostManager controller;
    private final EventListener listener;
    private final SuperStarBean item;
    private final Context context;
    private final String friendName;

    @Override
    public final void onClick(View view) {
        if (FanFeedBoostManager.scheduler != null) {
            return;
        }
        // Campaign is always formatCount(1), which matches the count of 1 passed to onBoostClick
        // below.
        listener.onEvent(UiEvent.onClick, new EventParams().setPostId(item.postId).setCampaign(TextFormatUtils.formatCount(1)).setOption("one"));
        // friendName is passed unchanged as the message text, while the other boost listeners
        // build that text from string resources.
        controller.onBoostClick(context, item, 1, friendName, listener);
    }

    BoostOneListener(FanFeedBoostManager controller, EventListener listener, SuperStarBean item, Context context, String friendName) {
        this.controller = controller;
        this.listener = listener;
        this.item = item;
        this.context = context;
        this.friendName = friendName;
    }
}
