package mobi.quarador.music.standard;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Listener for the first one-star boost from tapStar.
 */
final class FirstBoostListener implements EventListener {
    final FanFeedSingleActivity activity;

    FirstBoostListener(FanFeedSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(UiEvent event, HashMap<String, Object> payload) {
        switch (event) {
            case onCallApiStart:
                activity.toggleLoading(true);
                return;
            case onFail:
                // On a no-credit failure, the popup is reopened only if one was already created.
                if (payload != null && payload.containsKey("isNoCredit") && activity.boostPopup != null) {
                    activity.showBoostPopup();
                }
                // falls through
            case onCancel:
                activity.toggleLoading(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStateChanged(int vote) {
        activity.refreshStarViews();
        // After the star change, the explanation dialog takes precedence over the boost popup. The
        // loading dialog is closed last.
        if (SysApplication.getInstance().isFirstLikeNotzz()) {
            activity.promptStarDialog();
        } else {
            activity.showBoostPopup();
        }
        activity.toggleLoading(false);
    }
}
