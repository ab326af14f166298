/*
 * Listener for boost-menu events that drives CommentReplyActivity's loading dialog and, after a
 * boost, shows one star, flags the change and reopens the menu.
 */
package mobi.quarador.music.standard;

import java.util.HashMap;

import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class ReplyBoostListener implements EventListener {

  final CommentReplyActivity activity;

  ReplyBoostListener(CommentReplyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onEvent(UiEvent event, HashMap<String, Object> obj) {
    switch (event) {
      case onCallApiStart:
        activity.showLoading(true);
        return;
      case onFail:
        // A no-credit failure reopens the menu only while a popup exists; every failure or cancel
        // then hides the dialog.
        if (obj != null && obj.containsKey("isNoCredit")) {
          if (activity.actionPopup != null) {
            activity.showMoreMenu();
          }
        }
        // falls through
      case onCancel:
        activity.showLoading(false);
        break;
    }
  }

  @Override
  public void onStateChanged(int boosted) {
    // Always shows a count of exactly 1, which also sets the boosted icon.
    activity.showStarCount(1);
    activity.isBoostChanged = true;
    activity.showLoading(false);
    activity.showMoreMenu();
  }
}
