/*
 * Forwards any tap to the holder's hideModerationLayouts, whichever view received the click.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

final class FanFeedCommentClickListener implements View.OnClickListener {

    private final FanFeedCommentHolder holder;

    FanFeedCommentClickListener(FanFeedCommentHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.hideModerationLayouts();
    }
}
