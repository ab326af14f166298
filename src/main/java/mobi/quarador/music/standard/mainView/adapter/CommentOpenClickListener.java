/*
 * Click handler bound to one comment view holder: any click hides that holder's menu through the
 * static CommentReplyAdapter.hideHolderMenu, and the clicked view itself is ignored.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

final class CommentOpenClickListener implements View.OnClickListener {
    private final NotzzCommentViewHolder viewHolder;

    CommentOpenClickListener(NotzzCommentViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        CommentReplyAdapter.hideHolderMenu(this.viewHolder);
    }
}
