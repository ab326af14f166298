/*
 * Confirms hiding a fan: the second button adds the user id to the application's hidden-fan set,
 * refreshes this holder's adapter and posts a FanFeedEvent so other feed lists redraw too. The
 * first button does nothing.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;
import mobi.quarador.music.standard.util.TwoButtonCallback;

final class HideFanCallback implements TwoButtonCallback {
    final FanFeedCommentHolder holder;
    final long userId;

    HideFanCallback(FanFeedCommentHolder holder, long userId) {
        this.holder = holder;
        this.userId = userId;
    }

    @Override
    public final void onFirstButton() {
    }

    @Override
    public final void onSecondButton() {
        SysApplication.getInstance().addHideFan(userId);
        holder.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new FanFeedEvent(EventType.notifyDataSetChanged));
    }
}
