/*
 * Drives the loading dialog of FanFeedSingleActivity through one boost request. onEvent opens it
 * on the tap and closes it on a failure or cancel. onStateChanged closes it after the result is
 * shown. Both failure paths and the success path call toggleLoading(false), so the dialog does not
 * stay open.
 */
package mobi.quarador.music.standard;

import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Listener attached only when myCredit is positive. Success shows the boost_completed_to_first
 * toast and reopens the popup.
 */
final class FanFeedBoostToFirstListener implements EventListener {
    final FanFeedSingleActivity activity;

    FanFeedBoostToFirstListener(FanFeedSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(UiEvent event, HashMap<String, Object> payload) {
        switch (event) {
            case onFail:
                // Unlike FirstBoostListener, this reopens the popup whether or not one was created
                // before. Only the presence of the key is checked, not its value.
                if (payload != null && payload.containsKey("isNoCredit")) {
                    activity.showBoostPopup();
                }
                // falls through
            case onCancel:
                activity.toggleLoading(false);
                break;
            // A click shows the loading dialog. Failures and cancels close it. onCallApiStart does
            // nothing here.
            case onClick:
                // The click payload is passed to the tracker unchanged.
                SysApplication.getInstance().tracker.track("FanPostBoostMenuItemTap", payload);
                activity.toggleLoading(true);
                return;
            default:
                break;
        }
    }

    /**
     * vote is not read, so every value leads to the same outcome.
     */
    @Override
    public final void onStateChanged(int vote) {
        // Star views are refreshed first, then the popup and the toast. The loading dialog is
        // closed last.
        activity.refreshStarViews();
        activity.showBoostPopup();
        ToastHelper.makeText(activity, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
        activity.toggleLoading(false);
    }
}
