package mobi.quarador.music.standard.mainView.adapter;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Boost listener that also records tap, long-press and purchase events under "Comment".
 */
final class BoostPlusListener implements EventListener {
    final CommentAdapter adapter;
    final SuperStarBean boostItem;

    BoostPlusListener(CommentAdapter commentAdapter, SuperStarBean superStarBean) {
        this.adapter = commentAdapter;
        this.boostItem = superStarBean;
    }

    @Override // mobi.quarador.music.standard.util.listener.EventListener
    public void onEvent(UiEvent event, HashMap<String, Object> params) {
        switch (event) {
            // There is no break here, so a failure falls into onCancel and always hides loading.
            case onFail:
                if (params != null && params.containsKey("isNoCredit")) {
                    this.adapter.notifyDataSetChanged();
                }
            case onCancel:
                this.adapter.activity.showLoading(false);
                return;
            case onCallApiStart:
                this.adapter.activity.showLoading(true);
                return;
            // A tap both logs and shows loading. A long-press release only logs and shows no
            // loading.
            case onClick:
                SysApplication.getInstance().tracker.trackEventWithProperties("CommentPortraitBoostMenuItemTap", params);
                this.adapter.activity.showLoading(true);
                return;
            case onIAPSuccess:
                FeedUtils.trackIapSuccess("Comment");
                return;
            case onReleaseLongPress:
                SysApplication.getInstance().tracker.trackEventWithProperties("CommentPortraitBoostMenuItemPress", params);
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
