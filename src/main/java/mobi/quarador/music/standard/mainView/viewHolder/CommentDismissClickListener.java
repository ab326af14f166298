/*
 * Closes a comment row's moderation area by hiding its delete and block layouts.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

final class CommentDismissClickListener implements View.OnClickListener {
    private final NotzzCommentViewHolder holder;

    CommentDismissClickListener(NotzzCommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        // The delete layout is GONE, so it frees its space, while the block layout is only
        // INVISIBLE and keeps its space in the row.
        holder.deleteLayout.setVisibility(View.GONE);
        holder.blockLayout.setVisibility(View.INVISIBLE);
    }
}
