package mobi.quarador.music.standard;

import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Listener passed last to bindPopupBoostButtons.
 */
final class PopupBoostListener implements EventListener {
    final FanFeedSingleActivity activity;

    PopupBoostListener(FanFeedSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(UiEvent event, HashMap<String, Object> payload) {
        // onCallApiStart and onClick fall out of the switch and show the loading dialog. Every
        // other event returns without showing it.
        switch (event) {
            case onCallApiStart:
                break;
            case onFail:
                if (payload != null && payload.containsKey("isNoCredit")) {
                    activity.showBoostPopup();
                }
                // falls through
            case onCancel:
                activity.toggleLoading(false);
                return;
            case onClick:
                SysApplication.getInstance().tracker.track("FanPostBoostMenuItemTap", payload);
                break;
            case onReleaseLongPress:
                SysApplication.getInstance().tracker.track("FanPostBoostMenuItemPress", payload);
                return;
            default:
                return;
        }
        activity.toggleLoading(true);
    }

    @Override
    public final void onStateChanged(int vote) {
        activity.refreshStarViews();
        activity.showBoostPopup();
        // One star gets its own message. Larger counts fill boost_completed_add_N with vote and
        // the currency name, in that order.
        if (vote == 1) {
            ToastHelper.makeText(activity, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
        } else {
            ToastHelper.makeText(activity, String.format(activity.getString(R.string.boost_completed_add_N),
                    vote, activity.getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
        }
        activity.toggleLoading(false);
    }
}
