/*
 * Listener for the single boost that sendStarRequest makes when the user has not yet boosted a
 * post. It toggles the wait indicator around the call. On a state change it sends fixed success
 * analytics and refreshes the star views with the first-like flag, so refreshStarViews shows
 * either the intro dialog or the boost menu.
 */
package mobi.quarador.music.standard.mainView.adapter;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

final class SsoStarListener implements EventListener {
    final NotzzListAdapter adapter;
    final NotzzListViewHolder holder;
    final FeedPostBean post;

    SsoStarListener(NotzzListAdapter adapter, NotzzListViewHolder holder,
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

            case onFail:
                // Reopens the menu on a no-credit failure only when a popup was already created.
                // With no break, any failure then clears the wait indicator.
                if ((data != null) && data.containsKey("isNoCredit")) if (adapter.popupWindow != null) {
                    adapter.showBoostMenu(holder, post);
                }

            case onCancel:
                SysApplication.getInstance().sendNotifyEnableWait(false);
                break;
        }
    }

    @Override
    public final void onStateChanged(int state) {
        AmplitudeUtil.writeData("Recipient_ID",
            String.valueOf(SysApplication.userId));
        AmplitudeUtil.writeData("sso_Status", "Success");
        // Sent as "0" whatever the state value is.
        AmplitudeUtil.writeData("sso_Total_of_heart", "0");
        AmplitudeUtil.sendCommentEvents();

        adapter.refreshStarViews(holder, post, SysApplication.getInstance().isFirstLikeNotzz());
    }
}
