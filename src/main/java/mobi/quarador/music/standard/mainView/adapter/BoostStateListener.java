package mobi.quarador.music.standard.mainView.adapter;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Boost listener with the same handling as BoostMinusListener.
 */
final class BoostStateListener implements EventListener {
    final CommentAdapter adapter;
    final SuperStarBean boostItem;

    BoostStateListener(CommentAdapter commentAdapter, SuperStarBean superStarBean) {
        this.adapter = commentAdapter;
        this.boostItem = superStarBean;
    }

    @Override // mobi.quarador.music.standard.util.listener.EventListener
    public void onEvent(UiEvent event, HashMap<String, Object> params) {
        switch (event) {
            // There is no break here, so a failure falls into onCancel and hides loading.
            case onFail:
                if (params != null && params.containsKey("isNoCredit")) {
                    this.adapter.notifyDataSetChanged();
                }
            case onCancel:
                this.adapter.activity.showLoading(false);
                return;
            case onClick:
                SysApplication.getInstance().tracker.trackEventWithProperties("CommentPortraitBoostMenuItemTap", params);
                // Loading is shown only on the tap, because API start is not handled here.
                this.adapter.activity.showLoading(true);
                return;
            case onIAPSuccess:
                FeedUtils.trackIapSuccess("Comment");
                return;
            default:
                return;
        }
    }

    /**
     * Any state value applies the boost. The state argument is ignored.
     */
    @Override // mobi.quarador.music.standard.util.listener.EventListener
    public void onStateChanged(int state) {
        this.adapter.onBoostFinished(this.boostItem);
    }
}
