/*
 * Opens or closes the boost menu for a star-board row, storing the tapped entry and this holder on
 * the shared callback first.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.FanFeedBoostManager;

final class StarBoardClickListener implements View.OnClickListener {

    private final StarBoardHolder holder;

    StarBoardClickListener(StarBoardHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The adapter position is read at click time, so the entry matches the row's current place
        // even after the list has moved.
        final int pos = holder.getAdapterPosition();
        final SuperStarBean item = holder.callback.getEntry(pos);
        holder.callback.entry = item;
        holder.callback.holder = holder;
        // A GONE menu means it is closed, so this position is selected and the menu opened.
        // Otherwise the menu is reset and selectedPosition becomes -1, meaning no row is selected.
        if (holder.vBoostOption.getVisibility() == View.GONE) {
            holder.callback.selectedPosition = pos;
            holder.callback.showBoostMenu(item, holder.vBoostOption, holder.vItem);
        } else {
            holder.callback.selectedPosition = -1;
            FanFeedBoostManager.getInstance().resetButtons(holder.vBoostOption, holder.vItem);
        }
    }
}
