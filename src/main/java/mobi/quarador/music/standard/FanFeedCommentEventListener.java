/*
 * Routes boost popup events to the comment screen. An API start shows the loading dialog, and a
 * no-credit failure reopens the boost menu when a popup exists. That failure then falls through to
 * cancel and hides the dialog.
 */
package mobi.quarador.music.standard;

import java.util.HashMap;

import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class FanFeedCommentEventListener implements EventListener {
    final FanFeedCommentActivity activity;

    FanFeedCommentEventListener(FanFeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(UiEvent uiEvent, HashMap<String, Object> extra) {
        switch (uiEvent) {
            case onCallApiStart: {
                activity.showLoadingDialog(true);
                break;
            }
            case onFail: {
                if (extra != null && extra.containsKey("isNoCredit") && activity.boostPopup != null) {
                    activity.showBoostMenu();
                }
            }
            case onCancel: {
                activity.showLoadingDialog(false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onStateChanged(int newState) {
        // onBoostCompleted redraws the count from the feed at once, so this value of 1 is
        // immediately replaced.
        activity.updateStarCount(1);
        activity.onBoostCompleted();
    }
}
