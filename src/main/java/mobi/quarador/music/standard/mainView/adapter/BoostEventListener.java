package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.HashMap;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Listener that finishes a boost and reopens the options menu on the row that ends up last.
 */
final class BoostEventListener implements EventListener {
    final CommentAdapter adapter;
    final View boostView;
    final SuperStarBean boostItem;
    final View itemView;
    final int position;

    BoostEventListener(CommentAdapter commentAdapter, int i, SuperStarBean superStarBean, View view, View view2) {
        this.adapter = commentAdapter;
        this.position = i;
        this.boostItem = superStarBean;
        this.itemView = view;
        this.boostView = view2;
    }

    @Override // mobi.quarador.music.standard.util.listener.EventListener
    public void onEvent(UiEvent event, HashMap<String, Object> params) {
        switch (event) {
            // There is no break here, so a failure falls into onCancel, like a cancel does.
            case onFail:
                if (params != null && params.containsKey("isNoCredit")) {
                    this.adapter.notifyDataSetChanged();
                }
            case onCancel:
                // On cancel or failure, the row at position stays open and only that item is
                // redrawn.
                this.adapter.openedPosition = this.position;
                this.adapter.notifyItemChanged(this.position);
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
        // The check is strictly greater, so position == comments.size() still takes the refresh()
        // path.
        if (this.position > this.adapter.comments.size()) {
            this.adapter.refreshSuperFans();
        } else {
            this.adapter.refresh();
        }
        this.adapter.activity.updateBoostCount(this.boostItem.starCount);
        this.adapter.activity.showLoading(false);
        ToastHelper.makeText(this.adapter.activity, R.string.boost_completed, 0).show();
        // The opened row becomes the last adapter item. For example, 5 items give 4. An empty
        // adapter gives -1.
        this.adapter.openedPosition = this.adapter.getItemCount() - 1;
        this.adapter.activity.scrollToComment(this.adapter.openedPosition);
        this.adapter.showOptions(this.itemView, this.boostView, this.boostItem, this.adapter.openedPosition);
    }
}
