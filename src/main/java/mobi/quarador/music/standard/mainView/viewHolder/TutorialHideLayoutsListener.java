/*
 * Hides the delete and block layouts of a tutorial comment row when clicked.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

final class TutorialHideLayoutsListener implements View.OnClickListener {

    private final TutorialNotzzCommentViewHolder holder;

    TutorialHideLayoutsListener(TutorialNotzzCommentViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The delete layout collapses and frees its space, while the block layout becomes
        // INVISIBLE and still takes up its space in the row.
        holder.deleteLayout.setVisibility(View.GONE);
        holder.blockLayout.setVisibility(View.INVISIBLE);
    }

}
