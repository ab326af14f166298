package mobi.quarador.music.standard;

import java.util.HashMap;

import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Boost event listener bound to an activity. A no-credit failure reopens the popup only while
 * menuPopup exists.
 */
final class FanFeedReplyBoostListener implements EventListener {
    final FanFeedReplyActivity activity;

    FanFeedReplyBoostListener(FanFeedReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(UiEvent event, HashMap<String, Object> params) {
        switch (event) {
            case onFail:
                if (params != null && params.containsKey("isNoCredit") && this.activity.menuPopup != null) {
                    this.activity.showBoostPopup();
                }
                // falls through
            case onCancel:
                this.activity.setLoadingVisible(false);
                break;
            case onCallApiStart:
                this.activity.setLoadingVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStateChanged(int state) {
        // Always shows a star count of 1, whatever the state value is, then refreshes the popup.
        this.activity.updateStarCount(1);
        this.activity.setLoadingVisible(false);
        this.activity.showBoostPopup();
    }
}
