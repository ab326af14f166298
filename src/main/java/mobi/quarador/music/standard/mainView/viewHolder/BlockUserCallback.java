/*
 * Handles the buttons of a two-button dialog for one user id. The second button removes that id
 * from the application's hidden-fan set, redraws the holder's adapter and posts a
 * HideFanChangedEvent. The first button does nothing.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.HideFanChangedEvent;
import mobi.quarador.music.standard.util.TwoButtonCallback;

import org.greenrobot.eventbus.EventBus;

final class BlockUserCallback implements TwoButtonCallback {
  final TutorialNotzzCommentViewHolder holder;
  final long userId;

  BlockUserCallback(TutorialNotzzCommentViewHolder holder, long userId) {
    this.holder = holder;
    this.userId = userId;
  }

  @Override public final void onSecondButton() {
    SysApplication.getInstance().removeHideFan(userId);
    holder.adapter.notifyDataSetChanged();
    EventBus.getDefault().post(new HideFanChangedEvent());
  }

  @Override public final void onFirstButton() {

  }
}
