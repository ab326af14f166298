package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.HideFanChangedEvent;
import mobi.quarador.music.standard.util.TwoButtonCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirm action for hiding a fan; the first button does nothing.
 */
final class BlockUserListener implements TwoButtonCallback {
    final NotzzCommentViewHolder holder;
    final long userId;

    BlockUserListener(NotzzCommentViewHolder holder, long userId) {
        this.holder = holder;
        this.userId = userId;
    }

    @Override
    public final void onSecondButton() {
        SysApplication.getInstance().addHideFan(userId);
        // Every row is redrawn because the hidden user may have written several of them.
        holder.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new HideFanChangedEvent());
    }

    @Override
    public final void onFirstButton() {
    }
}
