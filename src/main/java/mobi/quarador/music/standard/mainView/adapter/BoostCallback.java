package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import java.util.HashMap;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Listener for a boost on a comment row; isBoosted picks between confirming the boost and opening
 * the options menu.
 */
final class BoostCallback implements EventListener {
    final CommentAdapter adapter;
    final View boostView;
    final SuperStarBean boostItem;
    final View itemView;
    final boolean isBoosted;
    final int position;

    BoostCallback(CommentAdapter commentAdapter, SuperStarBean superStarBean, boolean z, View view, View view2, int i) {
        this.adapter = commentAdapter;
        this.boostItem = superStarBean;
        this.isBoosted = z;
        this.itemView = view;
        this.boostView = view2;
        this.position = i;
    }

    @Override // mobi.quarador.music.standard.util.listener.EventListener
    public void onEvent(UiEvent event, HashMap<String, Object> params) {
        switch (event) {
            // There is no break here, so a failure always falls into onCancel and hides loading.
            // The "isNoCredit" flag adds a full redraw before that.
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
            default:
                return;
        }
    }

    @Override // mobi.quarador.music.standard.util.listener.EventListener
    public void onStateChanged(int state) {
        // The star count is pushed to the activity before either branch runs.
        this.adapter.activity.updateBoostCount(this.boostItem.starCount);
        if (this.isBoosted) {
            this.adapter.confirmBoost(this.itemView, this.boostView, this.boostItem, this.position);
        } else {
            // openedPosition is set before notifyDataSetChanged so the redraw shows this row as
            // the open one.
            this.adapter.openedPosition = this.position;
            this.adapter.notifyDataSetChanged();
            this.adapter.showOptions(this.itemView, this.boostView, this.boostItem, this.position);
            this.adapter.activity.scrollToComment(this.position);
            this.adapter.activity.showLoading(false);
        }
        // These analytics calls run after both branches.
        AmplitudeUtil.writeData("sso_Status", "Success");
        AmplitudeUtil.writeData("sso_Total_of_heart", "0");
        AmplitudeUtil.sendCommentEvents();
    }
}
