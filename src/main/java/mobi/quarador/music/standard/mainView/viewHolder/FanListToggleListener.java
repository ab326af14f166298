/*
 * Opens or closes a fan list's options when the row is clicked. It counts every tap under "Count"
 * and keeps the holder's flag and label in step.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.mainView.adapter.SuperStarOptionControl;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class FanListToggleListener implements View.OnClickListener {

    private final FanCommentViewHolder holder;
    private final SuperStarOptionControl fanList;

    FanListToggleListener(FanCommentViewHolder holder, SuperStarOptionControl fanList) {
        super();
        this.holder = holder;
        this.fanList = fanList;
    }

    @Override
    public void onClick(View v) {
        AmplitudeUtil.incrementCounter("Count");
        // Expanded while the options are already shown: the tap only bumps the counter. Not
        // expanded: the options are hidden, the label returns to see-more, and expanded becomes
        // true again.
        if (holder.expanded) {
            if (!fanList.isOptionShown()) {
                holder.expanded = false;
                holder.buttonMessage.setText(R.string.comment_see_less_fans);
            }
        } else {
            fanList.hideOptions();
            holder.buttonMessage.setText(R.string.comment_see_more_fans);
            holder.expanded = true;
        }
    }
}
