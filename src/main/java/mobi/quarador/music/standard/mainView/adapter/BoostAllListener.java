/*
 * Event listener that NotzzListAdapter.showBoostMenu passes for the option that spends all boost
 * credits, and only when FeedUtils.getBoostCredits() is above zero. onEvent turns the app-wide
 * wait indicator on or off and tracks taps and failures. onStateChanged refreshes the star views
 * with isFirstLike false, which reopens the boost menu, then shows a toast and sends the ssal_
 * values through AmplitudeUtil.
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

final class BoostAllListener implements EventListener {
    final NotzzListAdapter adapter;
    final NotzzListViewHolder holder;
    final FeedPostBean post;

    BoostAllListener(NotzzListAdapter adapter, NotzzListViewHolder holder,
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

            // The failure status is reported when the no-credit dialog's yes button is clicked,
            // not on onFail.
            case onClickNoCreditDialogYesButton:
                AmplitudeUtil.writeData("ssal_Status", "Fail");
                AmplitudeUtil.sendCommentEvents();
                break;

            case onIAPSuccess:
                FeedUtils.trackIapSuccess("Superstar");
                break;

            // There is no break here. A no-credit failure first reopens the boost menu, then falls
            // into the cases below and clears the wait indicator; other failures only clear it.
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
        }
    }

    @Override
    public final void onStateChanged(int state) {
        adapter.refreshStarViews(holder, post, false);

        ToastHelper.makeText(SysApplication.getInstance(), R.string.boost_completed,
            Toast.LENGTH_SHORT).show();

        AmplitudeUtil.writeData("Recipient_ID", String.valueOf(SysApplication.userId));
        AmplitudeUtil.writeData("ssal_Status", "Success");
        // Reported as state times 10; for example, state 3 is written as "30".
        AmplitudeUtil.writeData("ssal_Total_of_heart", String.valueOf(state * 10));
        AmplitudeUtil.sendCommentEvents();
    }
}
