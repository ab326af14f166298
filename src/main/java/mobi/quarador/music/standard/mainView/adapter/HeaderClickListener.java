/*
 * Click listener that closes a FanFeedCommentHolder's moderation layouts when its view is tapped.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.FanFeedCommentHolder;

final class HeaderClickListener implements View.OnClickListener {

    private final FanFeedCommentHolder holder;

    HeaderClickListener(FanFeedCommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.hideModerationLayouts();
    }
}
