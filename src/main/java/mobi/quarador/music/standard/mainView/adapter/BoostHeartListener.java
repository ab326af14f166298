/*
 * Event listener for the boost menu's heart option, which showBoostMenu always supplies. It
 * handles the same UI events as the first-place and all-credits listeners, using the sso_ keys,
 * and also tracks a released long press. onStateChanged refreshes the star views and reopens the
 * boost menu, then reports by count. A single boost gets its own toast and success analytics,
 * while larger counts only show a formatted toast.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class BoostHeartListener implements EventListener {
    final NotzzListAdapter adapter;
    final NotzzListViewHolder holder;
    final FeedPostBean post;

    BoostHeartListener(NotzzListAdapter adapter, NotzzListViewHolder holder,
            FeedPostBean postBean) {
        this.adapter = adapter;
        this.holder = holder;
        post = postBean;
    }

    @Override
    public final void onEvent(UiEvent event, HashMap<String, Object> data) {
        switch (event) {
            case onCallApiStart:
                SysApplication.getInstance().sendNotifyEnableWait(true);
                break;

            case onClickNoCreditDialogYesButton:
                AmplitudeUtil.writeData("sso_Status", "Fail");
                AmplitudeUtil.sendCommentEvents();
                break;

            case onIAPSuccess:
                FeedUtils.trackIapSuccess("Superstar");
                break;

            // There is no break: every failure clears the wait indicator, and the boost menu is
            // reopened first when data holds isNoCredit.
            case onFail:
                if ((data != null) && data.containsKey("isNoCredit")) adapter.showBoostMenu(holder,
                    post);

            case onCancel:
            case onShowConfirmDialog:
            case onShowNoCreditDialog:
                SysApplication.getInstance().sendNotifyEnableWait(false);
                break;

            case onClick:
                SysApplication.getInstance().tracker.track("FeedPostBoostMenuItemTap", data);
                SysApplication.getInstance().sendNotifyEnableWait(true);
                break;

            // Tracked without touching the wait indicator; events not listed in the switch do
            // nothing.
            case onReleaseLongPress:
                SysApplication.getInstance().tracker.track("FeedPostBoostMenuItemPress", data);
                break;
        }
    }

    @Override
    public final void onStateChanged(int state) {
        adapter.refreshStarViews(holder, post, false);

        // Only state 1 sends the sso_ success values, with a total of "10".
        if (state == 1) {
            ToastHelper.makeText(SysApplication.getInstance(),
                R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();

            AmplitudeUtil.writeData("Recipient_ID",
                String.valueOf(SysApplication.userId));
            AmplitudeUtil.writeData("sso_Status", "Success");
            AmplitudeUtil.writeData("sso_Total_of_heart", String.valueOf(state * 10));
            AmplitudeUtil.sendCommentEvents();
        } else {
            // For other counts, the string resource is formatted with the count and the
            // CurrencySuperstar text; for example, state 5 fills the first placeholder with 5. No
            // analytics are sent on this path.
            ToastHelper.makeText(SysApplication.getInstance(),
                String.format(SysApplication.getInstance()
                                            .getString(R.string.boost_completed_add_N),
                    state, SysApplication.getInstance().getString(R.string.CurrencySuperstar)),
                Toast.LENGTH_SHORT).show();
        }
    }
}
